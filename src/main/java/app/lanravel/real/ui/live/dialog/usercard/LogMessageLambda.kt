package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

/**
 * LiveUserCardDialog 中 fetchLiveUser 使用的错误回调，将消息交给 ToastUtils 处理。
 */
internal object LogMessageLambda : Function1<String, Unit> {
    /**
     * The message is shown as a toast; nothing is written to a log.
     */
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
