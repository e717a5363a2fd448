/*
 * Shows each message it receives as a toast, with nothing else.
 */
package app.lanravel.real.ui.live.gift.panel

import app.util.ToastUtils

internal object ToastMessageLogger : (String) -> Unit {

    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
