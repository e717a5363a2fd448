/*
 * Function object that shows each message string as a toast.
 */
package app.lanravel.real.ui.live.gift.panel

import app.util.ToastUtils

internal object MessageHandler : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
