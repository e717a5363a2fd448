/*
 * Builds a payment request from the fields in PayParams and hands it to the OpenSDK api inherited
 * from WxApiManager, reporting only whether the request was handed over.
 */
package app.pay

import app.wxapi.WxApiManager
import com.tencent.mm.opensdk.modelpay.PayReq
import payment.PayParams

/**
 * 微信支付
 */
class WeChatPayLauncher : WxApiManager() {

    /**
     * Returns false without sending if checkInstalled() fails, api is null or apiParams is null;
     * true only means sendReq was called, since the payment outcome is not known here.
     */
    fun sendPayRequest(apiParams: PayParams?): Boolean {
        if (!checkInstalled() || api == null || null == apiParams) {
            return false
        }
        val req = PayReq()
        // 开放平台申请的appid
        req.appId = "YOUR_WECHAT_APP_ID"
        // 商户号
        req.partnerId = apiParams.partnerId
        // 预支付订单 id
        req.prepayId = apiParams.prepayId
        // 拓展字段, 固定值 Sign=WXPay
        req.packageValue = "Sign=WXPay"
        // 随机字符串
        req.nonceStr = apiParams.nonceStr
        // 时间戳
        req.timeStamp = apiParams.timestamp
        // 签名
        req.sign = apiParams.sign

        api?.sendReq(req)
        return true
    }
}
