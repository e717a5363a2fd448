/*
 * Handles push registration callbacks: only onRegister acts, broadcasting an Intent with a fixed
 * action through PushManager.
 */
package push.oppo

import android.content.Context
import android.content.Intent
import app.push.PushManager
import com.heytap.msp.push.callback.ICallBackResultService

class OppoRegisterCallback(val context: Context) : ICallBackResultService {
    override fun onUnRegister(code: Int) {
    }

    override fun onError(code: Int, msg: String?) {
    }

    override fun onGetPushStatus(code: Int, status: Int) {
    }

    override fun onGetNotificationStatus(code: Int, status: Int) {
    }

    override fun onSetPushTime(code: Int, msg: String?) {
    }

    /**
     * The code and registerId are not read, and the Intent carries no extras, so receivers learn
     * only that this callback ran.
     */
    override fun onRegister(code: Int, registerId: String?) {

        PushManager.sendBroadcast(context, Intent("com.example.push.oppo.receive.token"))

    }


}
