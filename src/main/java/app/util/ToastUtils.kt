/*
 * Shows toasts on the application context, cancelling the held toast first if it was shown less
 * than 4000 ms ago. Every show method funnels into showToastWithGravity. Null or empty text is
 * ignored without touching the stored toast or time.
 */
package app.util

import android.os.SystemClock
import android.widget.Toast
import app.lanravel.real.App

object ToastUtils {

    /** Callers reach the object through instance as well. */
    @JvmStatic
    val instance: ToastUtils get() = this

    fun showToast(charSequence: CharSequence?, duration: Int) {
        showToastWithGravity(charSequence, 0, duration)
    }

    fun showToastWithGravity(charSequence: CharSequence?, gravity: Int, duration: Int) {
        if (!charSequence.isNullOrEmpty()) {
            if (currentToast != null && SystemClock.uptimeMillis() - lastToastTime < 4000) {
                currentToast?.cancel()
            }
            lastToastTime = SystemClock.uptimeMillis()
            currentToast =
                Toast.makeText(App.context, charSequence, duration)
            // Gravity 0 keeps the system default placement.
            if (gravity != 0) {
                currentToast?.setGravity(gravity, 0, 0)
            }
            currentToast?.show()
        }
    }

    fun showResToast(res: Int) {
        showToast(App.context.getString(res), Toast.LENGTH_SHORT)
    }

    fun showMessage(msg: String?) {
        showToast(msg, Toast.LENGTH_SHORT)
    }

    fun show(msg: CharSequence?) {
        showToast(msg, Toast.LENGTH_SHORT)
    }

    private var lastToastTime: Long = 0
    private var currentToast: Toast? = null
}
