/*
 * Turns HMS push callbacks into app broadcasts. A new token is stored on the shared
 * PushTokenManager and announced. A pass-through message has its data forwarded as the
 * pass_through_json extra. Null tokens and null messages are ignored after the superclass call.
 */
package li.etc.push.huawei

import android.content.Intent
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import app.push.PushManager

class SkyHmsMessageService : HmsMessageService() {
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        "onNewToken = $token"
        if (token == null) return
        PushTokenManager.getInstance().token = token
        PushTokenManager.sendTokenBroadcast(this)
    }


    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        message ?: return
        PushManager.sendBroadcast(
            this,
            Intent("li.etc.push.huawei.receive.pass_through")
                .putExtra("pass_through_json", message.data)
        )
    }
}
