package app.lanravel.real.ui.live.dialog.usercard

import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Coroutine function to set or cancel live stream ban.
 * 協程函數：設置或取消直播封禁，並通過 Flow 收集結果。
 */
suspend fun liveStreamBanCoroutine(
    roomId: String,
    userId: String,
    isBaning: Boolean,
    dialog: LiveUserCardDialog,
) = LiveApi.setStreamBan(roomId, userId, isBaning)
    .flowOn(Dispatchers.IO)
    .catchNetworkWithCallback(LiveStreamBanToastLambda)
    .collect(LiveStreamBanCollector(dialog))
