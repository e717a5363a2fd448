/*
 * Toasts any message it is given; banStreamJob passes its shared instance to handleError.
 */
package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

internal class BanToast : (String) -> Unit {
    companion object {
        val instance = BanToast()
    }

    override fun invoke(message: String) {
        ToastUtils.show(message)
    }
}
