/*
 * Connects the app to vivo push. initPush checks device support and initializes the client with
 * the privacy statement agreed. turnOnPush2 switches push on, and its callback decides whether to
 * ask for the registration id. RegIdListener stores the id it receives in regId. regId stays null
 * until that asynchronous query succeeds, and a failed query leaves it as it was.
 */
package app.brinonor

import android.content.Context
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.vivo.push.util.VivoPushException

/**
 * 对接vivo推送
 */
object PushManager {

    /**
     * Only RegIdListener.onSuccess writes this, so callers can read it but never assign it.
     */
    var regId: String? = null
        private set

    /**
     * 初始化 vivo 推送，设备不支持或初始化失败时返回 false
     */
    fun initPush(appContext: Context): Boolean {
        val client = PushClient.getInstance(appContext)
        // On an unsupported device initialization is skipped and the method returns false.
        if (client.isSupport()) {
            try {
                val status = true
                val pushConfig = PushConfig.Builder()
                    // 同意隐私声明
                    .agreePrivacyStatement(status)
                    .build()
                client.initialize(pushConfig)
                return true
            } catch (t: VivoPushException) {
                // Only VivoPushException is caught; the trace is printed and the method falls
                // through to return false.
                t.printStackTrace()
            }
        }
        return false
    }


    /**
     * 请求regId
     */
    private fun requestRegId(context: Context) {
        val listener: IPushQueryActionListener = RegIdListener()
        val manager = PushClient.getInstance(context)
        manager.getRegId(listener)
    }


    /**
     * 打开推送，成功后请求 regId
     */
    fun turnOnPush2(appContext: Context) {
        val client = PushClient.getInstance(appContext)
        client.turnOnPush { state -> onPushTurnedOn(appContext, state) }
    }


    private fun onPushTurnedOn(appContext: Context, state: Int) {
        // Only states 0 and 1 lead to a regId request; any other state ends here without a query.
        if (state == 0 || state == 1) {
            requestRegId(appContext)
        }
    }


    private class RegIdListener : IPushQueryActionListener {
        override fun onSuccess(s: String) {
            regId = s
        }

        override fun onFail(errerCode: Int) {
            // 获取 regId 失败时不做处理
        }
    }
}
