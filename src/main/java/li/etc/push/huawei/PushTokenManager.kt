/*
 * Fetches the HMS push token off the main thread and, when a non-empty token comes back, stores it
 * on a shared instance and announces it with a broadcast. requestToken launches on UiScope,
 * switches to Dispatchers.IO for the blocking getToken call, then returns to the scope's context
 * to write token and send the broadcast. The companion creates the single instance lazily with
 * double-checked locking.
 */
package li.etc.push.huawei

import android.content.Context
import android.content.Intent
import com.huawei.hms.aaid.HmsInstanceId
import coroutine.UiScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.push.PushManager

class PushTokenManager {
    var token: String? = null

    fun requestToken(appContext: Context) {
        UiScope.launch {
            val pushToken = withContext(Dispatchers.IO) {
                try {
                    HmsInstanceId.getInstance(appContext).getToken("YOUR_HMS_APP_ID", "HCM")
                } catch (e: Exception) {
                    "get token failed, $e"
                    // A failed call yields null, which the empty check below skips, so nothing is
                    // stored or broadcast.
                    null
                }
            }
            if (!pushToken.isNullOrEmpty()) {
                token = pushToken
                sendTokenBroadcast(appContext)
            }

        }

    }

    companion object PushTokenCompanion {
        @Volatile
        private var instance: PushTokenManager? = null

        fun sendTokenBroadcast(context: Context) {
            PushManager.sendBroadcast(context, Intent("li.etc.push.huawei.receive.token"))
        }

        fun getInstance(): PushTokenManager {
            return instance ?: synchronized(this) {
                instance ?: PushTokenManager().also {
                    instance = it
                }
            }
        }
    }
}
