/*
 * The platform extra written by the chosen factory method picks the path in onCreate. WeChat first
 * needs an authorisation code from the WeChat app, while the SMS and one-click paths go straight
 * to login. A successful login sets RESULT_OK and every failure goes through finishWithMessage
 * with RESULT_CANCELED. A missing or unknown platform finishes without setting a result.
 */
package app.lanravel.real.ui.account.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.flow.catchNetworkWithCallback
import app.lanravel.real.R
import app.lanravel.real.network.api.AccountSessionsApi
import app.lanravel.real.ui.base.BaseActivity
import app.util.ToastUtils
import app.wxapi.WxApiManager
import app.wxapi.WxResultBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import flows.collectIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 登录：用微信授权 code、一键登录 token 或短信验证码向服务端换取会话（/v1/sessions）。
 * 成功时以 RESULT_OK 返回，绑定手机、补全资料或进入首页由调用方按会话状态决定；
 * 失败或取消时提示后以 RESULT_CANCELED 返回。
 */
class SsoLoginActivity : BaseActivity() {

    companion object {
        private const val EXTRA_PLATFORM = "bundle_platform"
        private const val EXTRA_TOKEN = "bundle_token"
        private const val EXTRA_MOBILE = "bundle_mobile"
        private const val EXTRA_CODE = "bundle_code"

        /** WeChat login. */
        fun createIntent(context: Context): Intent =
            Intent(context, SsoLoginActivity::class.java).putExtra(EXTRA_PLATFORM, "weixin")

        /** Carrier one-click login with the token the carrier handed out. */
        fun createTokenIntent(context: Context, token: String): Intent =
            Intent(context, SsoLoginActivity::class.java)
                .putExtra(EXTRA_PLATFORM, "mobile_pns")
                .putExtra(EXTRA_TOKEN, token)

        /** SMS login with the number and the code sent to it. */
        fun createMobileIntent(context: Context, mobile: String, code: String): Intent =
            Intent(context, SsoLoginActivity::class.java)
                .putExtra(EXTRA_PLATFORM, "mobile_sms")
                .putExtra(EXTRA_MOBILE, mobile)
                .putExtra(EXTRA_CODE, code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing token, mobile or code extras are sent as empty strings rather than being checked
        // here.
        when (intent.getStringExtra(EXTRA_PLATFORM)) {
            "weixin" -> startWeixinAuth()
            "mobile_pns" -> login { AccountSessionsApi.loginMobilePns(intent.getStringExtra(EXTRA_TOKEN).orEmpty()) }
            "mobile_sms" -> login {
                AccountSessionsApi.loginMobileSms(
                    intent.getStringExtra(EXTRA_MOBILE).orEmpty(),
                    intent.getStringExtra(EXTRA_CODE).orEmpty()
                )
            }
            else -> finish()
        }
    }

    /**
     * Asks WeChat for an authorisation code; WXEntryActivity posts the answer to WxResultBus.
     */
    private fun startWeixinAuth() {
        val wxApi = WxApiManager()
        // When registration with WeChat fails, no request is sent and the screen closes with the
        // not-installed message.
        if (!wxApi.register(applicationContext)) {
            finishWithMessage(getString(R.string.weixin_not_installed))
            return
        }
        // Collected from CREATED, so the answer is still taken while this activity is stopped
        // behind the WeChat app. The collector is set up before sendReq below, so it is already
        // listening when the answer is posted.
        WxResultBus.authEvent.collectIn(this, Lifecycle.State.CREATED) { result ->
            when (result) {
                is WxResultBus.AuthResult.Success -> login { AccountSessionsApi.loginWeixin(result.code) }
                is WxResultBus.AuthResult.Error -> finishWithMessage("登录失败(code ${result.errorCode})")
                is WxResultBus.AuthResult.Cancelled -> finishWithMessage(getString(R.string.weixin_auth_cancel))
            }
        }
        wxApi.api?.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    /**
     * request is a suspending factory, so it is called inside the coroutine. flowOn moves only the
     * upstream network work to IO, so setResult and finish run on the activity's main thread.
     * catchNetworkWithCallback routes the failure text to finishWithMessage. lifecycleScope
     * cancels the call if the activity is destroyed first.
     */
    private fun login(request: suspend () -> Flow<Unit>) {
        lifecycleScope.launch {
            request()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(::finishWithMessage)
                .collect {
                    setResult(RESULT_OK)
                    finish()
                }
        }
    }

    private fun finishWithMessage(message: String) {
        // Global errors (maintenance, login required ...) come with an empty message: their own
        // screens or dialogs are shown instead.
        if (message.isNotEmpty()) ToastUtils.show(message)
        // RESULT_CANCELED is set on every failure, including the global ones that show no toast
        // here.
        setResult(RESULT_CANCELED)
        finish()
    }
}
