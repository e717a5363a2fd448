/*
 * Forwards the message string to ToastUtils.instance.showMessage when invoked.
 */
package app.lanravel.real.ui.profile.detail

import app.util.ToastUtils

internal object LogMessageAction : (String) -> Unit {
    override fun invoke(message: String): Unit = ToastUtils.instance.showMessage(message)
}
