/*
 * Passes each message string to showMessage on the shared ToastUtils instance.
 */
package app.lanravel.real.ui.profile.detail

import app.util.ToastUtils

internal object ErrorLogAction : (String) -> Unit {
    override fun invoke(message: String): Unit = ToastUtils.instance.showMessage(message)
}
