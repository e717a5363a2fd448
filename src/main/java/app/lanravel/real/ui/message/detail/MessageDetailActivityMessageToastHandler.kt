/*
 * Shows each string it is given as a toast and does nothing else.
 */
package app.lanravel.real.ui.message.detail

import app.util.ToastUtils

internal object MessageDetailActivityMessageToastHandler : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
