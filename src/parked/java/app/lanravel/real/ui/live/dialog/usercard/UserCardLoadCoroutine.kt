package app.lanravel.real.ui.live.dialog.usercard

import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Coroutine function that requests the user card and collects the result.
 * 協程函數：請求用戶卡片，並通過 Flow 收集結果。
 */
suspend fun userCardLoadCoroutine(
    userId: String,
    dialog: LiveUserCardDialog,
) = LiveApi.getUserCard(userId)
    .flowOn(Dispatchers.IO)
    .catchNetworkWithCallback(UserCardLoadToastLambda)
    .collect(UserCardLoadCollector(dialog))
