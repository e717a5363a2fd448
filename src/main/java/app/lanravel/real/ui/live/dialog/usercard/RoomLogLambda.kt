package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

/**
 * LiveUserCardDialog 中 LiveApi 请求使用的错误回调，将消息交给 ToastUtils 处理。
 */
internal object RoomLogLambda : Function1<String, Unit> {
    /**
     * Receives the room-info request's error message and shows it as a toast.
     */
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
