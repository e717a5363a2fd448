/*
 * Sends a follow request for the dialog's target user in the given room and refreshes the dialog
 * once for each emitted result.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.network.api.LiveApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

import flow.FlowExt

// 请求目标用户
internal suspend fun LiveUserCardDialog.requestTargetUser(roomUuid: String) {
    FlowExt.handleError(
        flow = LiveApi.followUser(roomUuid, targetUser.uuid).flowOn(Dispatchers.IO),
        onMsg = toastMessageAction,
    ).collect(DialogRefreshCollector(this))
}
