/*
 * Sends a mic invitation for a user in a room and reports the outcome through toasts.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.CoLiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun sendMicInviteTask(roomId: String, targetUuid: String) {
    // flowOn moves only the upstream request to IO, while MicInviteToastCollector's toast runs in
    // the caller's context.
    CoLiveApi.inviteToMic(roomId, targetUuid)
        .flowOn(Dispatchers.IO)
        .catchNetworkWithCallback(ToastMessageAction)
        .collect(MicInviteToastCollector)
}
