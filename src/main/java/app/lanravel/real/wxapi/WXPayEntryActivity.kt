/*
 * Receives WeChat SDK payment callback intents, hands each one to the SDK handler with this
 * activity as the event handler, and posts payment responses to WxResultBus. Every path ends in
 * finish with transitions disabled: after onResp, or at once when the SDK does not handle the
 * intent or throws.
 */
package app.lanravel.real.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.support.DeviceUtils
import app.support.WindowUtils
import app.wxapi.WxResultBus

/**
 * 微信支付回调入口。
 * 仅负责 Intent 转发并回传 baseResp。
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    /**
     * Overriding finish applies the zero-animation exit to each of the finish calls below.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0) // 禁止退出动画
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(0, 0) // 禁止进入动画
        // 设置系统栏样式
        WindowUtils.setupSystemBars(window, 0, 0, !DeviceUtils.isNightMode(resources), false)

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        try {
            // A handled intent keeps the activity alive until the SDK calls onResp.
            if (wxApi?.handleIntent(intent, this) == true) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that getIntent returns this intent rather than the one that started the
        // activity.
        setIntent(intent)
        try {
            if (wxApi?.handleIntent(intent, this) == true) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
        // 支付回调一般不处理请求
    }

    override fun onResp(baseResp: BaseResp) {
        // Responses of any other type are not posted but still close the activity.
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxResultBus.postPayResult(baseResp)
        }
        finish()
    }
}
