/*
 * Shows whatever string it receives as a toast, serving as a string callback.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

internal object ToastMessageAction : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
