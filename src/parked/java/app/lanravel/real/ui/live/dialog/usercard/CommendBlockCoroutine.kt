package app.lanravel.real.ui.live.dialog.usercard

import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Coroutine function to set or cancel comment block.
 * 協程函數：設置或取消屏蔽評論，並通過 Flow 收集結果。
 */
suspend fun commendBlockCoroutine(
    roomId: String,
    userId: String,
    isBlock: Boolean,
    dialog: LiveUserCardDialog,
) = LiveApi.setCommentBlock(roomId, userId, isBlock)
    .flowOn(Dispatchers.IO)
    .catchNetworkWithCallback(CommendBlockToastLambda)
    .collect(CommendBlockCollector(dialog))
