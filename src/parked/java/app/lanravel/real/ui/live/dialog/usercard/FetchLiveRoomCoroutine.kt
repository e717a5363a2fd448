/*
 * Requests room info for the given live UUID and the dialog's target user on Dispatchers.IO, with
 * RoomLogLambda as the error callback. Each emitted value goes to RefreshCollector, which calls
 * the dialog's x1.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * LiveUserCardDialog 中请求 LiveApi 并在收到结果后交给 RefreshCollector 的 suspend 函数。
 */
internal suspend fun fetchLiveRoomCoroutine(liveUuid: String, dialog: LiveUserCardDialog) {
    val targetUuid = dialog._targetUserUuid
    val flow = LiveApi.getLiveRoomInfo(liveUuid, targetUuid)
        .flowOn(Dispatchers.IO)
    val logged = catchNetworkWithCallback(flow, RoomLogLambda)
    logged.collect(RefreshCollector(dialog))
}
