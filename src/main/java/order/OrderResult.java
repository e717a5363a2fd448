package order;

import com.alibaba.fastjson.annotation.JSONField;

import payment.PayParams;

/**
 * A payment order created by the server: its trade number, later sent back for verification, and
 * the parameters that start the payment in the WeChat app.
 */
public class OrderResult {
    @JSONField(name = "out_trade_no")
    public String outTradeNo;

    @JSONField(name = "api_params")
    public PayParams apiParamsEntity;
}
