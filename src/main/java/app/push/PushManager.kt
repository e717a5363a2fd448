package app.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.session.UserSession
import com.heytap.msp.push.HeytapPushManager
import li.etc.push.huawei.PushTokenManager
import push.oppo.OppoRegisterCallback

/**
 * 推送通道：按机型选择厂商通道（0 华为、1 小米、2 OPPO、3 vivo，其它机型 -1 无通道），
 * 汇总各通道拿到的 regId；通道上报 token 后向服务端注册。
 */
class PushManager private constructor(private val appContext: Context) {

    /** The vendor channel of this device, as UserSession.registerWithPushType expects it. */
    val pushType: Int = when (Build.MANUFACTURER.lowercase()) {
        "huawei", "honor" -> 0
        "xiaomi", "redmi" -> 1
        "oppo", "oneplus", "realme" -> 2
        "vivo", "iqoo" -> 3
        else -> -1
    }

    /** Null until the channel has handed out its token. */
    val regId: String?
        get() = when (pushType) {
            0 -> PushTokenManager.getInstance().token
            2 -> HeytapPushManager.getRegisterID()
            3 -> app.brinonor.PushManager.regId
            else -> null
        }

    /** Whether the system lets this app post notifications. */
    val isAllowPush: Boolean
        get() = NotificationManagerCompat.from(appContext).areNotificationsEnabled()

    companion object {
        private const val ACTION_HUAWEI_TOKEN = "li.etc.push.huawei.receive.token"
        private const val ACTION_OPPO_TOKEN = "com.example.push.oppo.receive.token"

        @Volatile
        private var instance: PushManager? = null

        fun getInstance(context: Context): PushManager =
            instance ?: synchronized(this) {
                instance ?: PushManager(context.applicationContext).also { instance = it }
            }

        /**
         * Starts the device's channel. A token reported later (broadcast by the channel's
         * callback) registers this device with the server again.
         */
        fun initPush(context: Context) {
            val appContext = context.applicationContext
            LocalBroadcastManager.getInstance(appContext).registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        UserSession.instance.registerPush(true)
                    }
                },
                IntentFilter().apply {
                    addAction(ACTION_HUAWEI_TOKEN)
                    addAction(ACTION_OPPO_TOKEN)
                }
            )
            when (getInstance(appContext).pushType) {
                0 -> PushTokenManager.getInstance().requestToken(appContext)
                2 -> if (HeytapPushManager.isSupportPush(appContext)) {
                    HeytapPushManager.register(appContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", OppoRegisterCallback(appContext))
                }
                3 -> if (app.brinonor.PushManager.initPush(appContext)) {
                    app.brinonor.PushManager.turnOnPush2(appContext)
                }
            }
        }

        /** Channel events stay inside the app. */
        fun sendBroadcast(context: Context, intent: Intent) {
            LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(intent)
        }
    }
}
