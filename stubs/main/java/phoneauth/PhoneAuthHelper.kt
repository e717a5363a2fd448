// Stand-in for the carrier one-click login SDK (number authentication through the SIM's carrier).
// The carrier service and a SIM with mobile data cannot be had here: the environment check always
// reports one-click login as unavailable, so the screens fall back to SMS login, and no token is
// ever handed out.
package phoneauth

import android.app.Activity
import androidx.lifecycle.Lifecycle

class PhoneAuthHelper(
    private val activity: Activity,
    private val lifecycle: Lifecycle,
    private val callback: TokenCallback,
    private val authType: Int = 0,
) {

    interface TokenCallback {
        fun onStart() {}

        fun onTokenReceived(token: String)

        fun onCancel() {}

        fun onExit(exitPhoneVerify: Boolean) {}

        fun setOneClickAvailable(available: Boolean)
    }

    fun checkEnvironment() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            callback.setOneClickAvailable(false)
        }
    }

    fun requestLoginToken(activity: Activity, timeoutMillis: Int) {
        callback.onExit(false)
    }
}
