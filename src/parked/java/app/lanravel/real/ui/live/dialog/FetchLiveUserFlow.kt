/*
 * Fetches the card data step by step and emits one profile. It loads the gift wall, then the live
 * room unless the stream is banned, then either the plain user or the follow info plus ralmeNo.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.UserApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single

import app.decor.UserProfile

internal suspend fun FlowCollector<UserProfile>.fetchLiveUserFlow(dialog: LiveUserCardDialog, scope: CoroutineScope) {
    val liveUuid = dialog.liveRepository?.liveUuid
    val targetUserUuid = dialog.targetUser.uuid
    // single() needs exactly one element from each request and throws otherwise, which ends the
    // whole fetch.
    dialog.giftWall = LiveApi.getGiftWall(targetUserUuid).single()
    // ensureActive throws once the scope is cancelled, so no further request or dialog write
    // happens.
    scope.ensureActive()
    if (!dialog.isStreamBanedValue) {
        dialog.liveRoom = UserApi.getLiveRoom(targetUserUuid).single()
        scope.ensureActive()
    }
    // A null or empty liveUuid means no follow info is fetched, and ralmeNo is left unchanged.
    if (liveUuid.isNullOrEmpty()) {
        emit(LiveApi.getUser(targetUserUuid).single().user)
        return
    }
    // Set while mapping the follow info; decides whether the gift task is loaded as well
    var fetchRalmeNo = false
    val targetUser = LiveApi.getFollowInfo(liveUuid, targetUserUuid).map {
        fetchRalmeNo = true
        it
    }.single()
    if (fetchRalmeNo) {
        scope.ensureActive()
        dialog.ralmeNo = LiveApi.getRalmeNo(targetUserUuid).single()
    }
    emit(targetUser)
}
