/*
 * Sends the opponent ban request on the IO dispatcher and confirms it with a toast, or shows the
 * network error message instead.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.ui.live.service.pk.PKRepository
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.util.ToastUtils

private suspend fun muteRoom(pkRepository: PKRepository, isEnable: Boolean) {
    pkRepository.opponentBanFlow()
        .flowOn(Dispatchers.IO)
        .catchNetworkWithCallback {
            ToastUtils.showMessage(it)
        }
        .collect {
            // isEnable only picks the message text; the request is the same either way.
            ToastUtils.showMessage(if (isEnable) "已取消对方房间禁音" else "已禁音对方房间")
        }
}
