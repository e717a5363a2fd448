/*
 * Toast callback: every string passed in is shown through ToastUtils, nothing more.
 */
package app.lanravel.real.ui.message.detail

import app.util.ToastUtils

internal object MessageDetailActivityShowMessageHandler : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
