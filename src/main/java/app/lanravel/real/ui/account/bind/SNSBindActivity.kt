/*
 * Runs WeChat authorization to bind a WeChat account, and finishes itself with a result once
 * binding succeeds or fails. onCreate first subscribes to WxResultBus and then sends the SendAuth
 * request. The authorization code that comes back is passed to UserApi.bindWeixin. A successful
 * call ends with RESULT_OK, and a network failure ends with a toast and RESULT_CANCELED. An auth
 * error, a cancellation, a missing WeChat app or an unsupported type also finish the activity,
 * each without calling setResult.
 */
package app.lanravel.real.ui.account.bind

import app.support.DeviceUtils
import app.support.WindowUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.TextViewBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelmsg.SendAuth
import flows.collectIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.flow.catchNetworkWithCallback
import app.util.ToastUtils
import app.wxapi.WxApiManager
import app.wxapi.WxResultBus
import kotlin.LazyThreadSafetyMode

class SNSBindActivity : BaseActivity(R.layout.activity_sns_bind) {
  companion object {
    private fun createIntent(context: Context): Intent {
      val intent = Intent(context, SNSBindActivity::class.java)
      // If an instance is already in the task, it is reused and the activities above it are
      // cleared rather than stacked.
      intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
      intent.putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 4)
      return intent
    }

    fun createWeixinIntent(context: Context): Intent {
      val intent = createIntent(context)
      intent.putExtra("bundle_type", "weixin")
      return intent
    }
  }

  /**
   * Binds to the first child of the content view, so it only works after setContentView has run in
   * super.onCreate. It throws if that child is absent.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
      ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
    TextViewBinding.bind(childAt)
  }

  private fun observeEvents() {
    // Each auth result ends this screen: success starts the bind request, while error and
    // cancellation show a toast and finish.
    WxResultBus.authEvent.collectIn(this, Lifecycle.State.CREATED) { result ->
      when (result) {
        is WxResultBus.AuthResult.Success -> startBinding(result)
        is WxResultBus.AuthResult.Error -> {
          ToastUtils.show("登录失败(code ${result.errorCode})")
          finish()
        }
        is WxResultBus.AuthResult.Cancelled -> {
          ToastUtils.show(App.context.getString(R.string.weixin_auth_cancel))
          finish()
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val window = window
    WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))

    val extra = intent.getStringExtra("bundle_type")
    // Subscribing before startAuth sends the request means the result cannot arrive before a
    // collector exists.
    observeEvents()
    startAuth(extra)
  }

  private fun startAuth(type: String?) {
    try {
      if (type == "weixin") {
        binding.textView.text = App.context.getString(R.string.bind_weixin_auth_loading)
        val wxApi = WxApiManager()
        wxApi.register(applicationContext)
        if (!wxApi.isInstalled) {
          ToastUtils.show(App.context.getString(R.string.weixin_not_installed))
          throw Exception(App.context.getString(R.string.weixin_not_installed))
        }
        // The answer comes back through WXEntryActivity and WxResultBus.
        wxApi.api?.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "bind" })
      } else {
        // Any type other than "weixin", including a missing extra, ends the activity through the
        // catch below.
        throw Exception("unsupported")
      }
    } catch (e: Exception) {
      // Every failure in startAuth, including the not-installed case, just finishes the activity
      // without setting a result.
      finish()
    }
  }

  private fun finishWithSuccess() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  private fun finishWithMessage(message: String) {
    ToastUtils.show(message)
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  private fun startBinding(authInfo: WxResultBus.AuthResult.Success) {
    lifecycleScope.launch {
      // The request runs on the IO dispatcher. A network error is passed as a message to
      // finishWithMessage, and the first emitted value finishes the activity with RESULT_OK.
      UserApi.bindWeixin(authInfo.code).flowOn(Dispatchers.IO)
        .catchNetworkWithCallback(::finishWithMessage)
        .collect { finishWithSuccess() }
    }
  }
}
