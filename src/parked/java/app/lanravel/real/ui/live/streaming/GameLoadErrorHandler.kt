/*
 * Requests a game login code for a room of the current live on the IO dispatcher; errors go to a
 * toast-only handler and results to the game-starting collector.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.network.api.GameApi
import app.util.ToastUtils
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun LiveStreamingFragment.gameLoadCoroutine(mgRoomId: Long) {
    GameApi.sudLoginByLiveUuid(mgRoomId, repository.liveUuid).flowOn(Dispatchers.IO)
        .catchNetworkWithCallback(GameLoadErrorHandler)
        .collect(GameLoadCollector(fragment = this, mgRoomId = mgRoomId))
}

/** Shows the error message as a toast. */
object GameLoadErrorHandler : (String) -> Unit {
    /**
     * No loading dialog is dismissed here, as gameLoadCoroutine shows none.
     */
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
