/*
 * Sends the invite-to-mic request for a room and target user with the upstream on IO, passing
 * showMessageAction as the message handler and collecting results with invitedCollector.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.network.api.LiveApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

import flow.FlowExt

// 发送邀请流程
internal suspend fun sendInviteRoutine(roomUuid: String, targetUuid: String) {
    FlowExt.handleError(
        flow = LiveApi.inviteToMic(roomUuid, targetUuid).flowOn(Dispatchers.IO),
        onMsg = showMessageAction,
    ).collect(invitedCollector)
}
