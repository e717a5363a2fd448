package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

/**
 * Callback that shows the given message as a toast.
 * 將提示訊息以 Toast 顯示的回調。
 */
object UserCardLoadToastLambda : (String) -> Unit {
    /**
     * Handed to catchNetworkWithCallback for card loads; shows the text unchanged.
     */
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
