package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

/**
 * Callback that shows the given message as a toast for live stream bans.
 * 將直播封禁操作的提示訊息以 Toast 顯示的回調。
 */
object LiveStreamBanToastLambda : (String) -> Unit {
    /**
     * Handed to catchNetworkWithCallback for ban requests; shows the text unchanged.
     */
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
