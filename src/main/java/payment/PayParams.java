package payment;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The signed parameters of a WeChat Pay request (PayReq).
 */
public class PayParams {
    @JSONField(name = "partner_id")
    public String partnerId;

    @JSONField(name = "prepay_id")
    public String prepayId;

    @JSONField(name = "nonce_str")
    public String nonceStr;

    @JSONField(name = "timestamp")
    public String timestamp;

    @JSONField(name = "sign")
    public String sign;
}
