package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

/**
 * Callback that shows the given message as a toast for block operations.
 * 將屏蔽操作的提示訊息以 Toast 顯示的回調。
 */
object CommendBlockToastLambda : (String) -> Unit {
    /**
     * Handed to catchNetworkWithCallback for block requests; shows the text unchanged.
     */
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
