/*
 * Toasts any message it is given; its shared instance works as a plain (String) -> Unit value.
 */
package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

internal class FetchErrorToast : (String) -> Unit {
    companion object {
        val instance = FetchErrorToast()
    }

    override fun invoke(message: String) {
        ToastUtils.show(message)
    }
}
