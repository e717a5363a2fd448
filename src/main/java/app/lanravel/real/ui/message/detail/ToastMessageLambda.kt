/*
 * A singleton function object that shows any given string as a toast.
 */
package app.lanravel.real.ui.message.detail

import app.util.ToastUtils

object ToastMessageLambda : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
