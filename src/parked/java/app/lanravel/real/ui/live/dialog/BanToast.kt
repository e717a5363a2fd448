package app.lanravel.real.ui.live.dialog

import d6.ToastUtils

internal class BanToast : (String) -> Unit {
    companion object {
        val instance = BanToast()
    }

    /**
     * Shows the message handed over by handleError as a toast.
     */
    override fun invoke(message: String) {
        ToastUtils.show(message)
    }
}
