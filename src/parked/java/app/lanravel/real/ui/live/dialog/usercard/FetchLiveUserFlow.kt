/*
 * Loads the target user's card data through sequential single-value API calls, storing each result
 * on the dialog before the next call starts. Gifts always load, and the user's own live room loads
 * only when fromLiveUuid is null or empty. Each path then runs AlvoVanDataFetch and emits one
 * UserProfile.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserProfile
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.LiveRalmeNoApi
import app.lanravel.real.network.api.UserApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

/**
 * LiveUserCardDialog 中获取目标用户信息的 Flow 实现：先加载礼物与直播间信息，
 * 再按是否处于直播间获取角色或直播用户信息，最后发射目标用户。
 */
internal suspend fun FlowCollector<UserProfile>.fetchLiveUserFlow(
    dialog: LiveUserCardDialog,
    scope: CoroutineScope
) {
    // Read once into a local value, so a liveUuid that changes during the fetch does not switch
    // the path chosen below.
    val liveUuid = dialog.liveRepository?.liveUuid
    val gifts = LiveGiftApi.allReceivedGifts(dialog._targetUserUuid).single()
    dialog.giftWallInfo = gifts
    // Stops here with a CancellationException if the scope was cancelled while the gifts request
    // ran, so no later request is made.
    scope.ensureActive()
    if (dialog.fromLiveUuid.isNullOrEmpty()) {
        val room = UserApi.getUserLive(dialog._targetUserUuid).single()
        dialog.liveRoom = room
        scope.ensureActive()
    }
    val fetchAlvoVanData = AlvoVanDataFetch(scope, dialog)
    val userProfile: UserProfile
    if (liveUuid.isNullOrEmpty()) {
        val roleUser = LiveApi.getRoleUser(dialog._targetUserUuid).single()
        dialog.role = roleUser.roomRole
        fetchAlvoVanData()
        emit(roleUser.user)
    } else {
        val flag = Ref.BooleanRef()
        val liveUserFlow = LiveApi.getLiveUserInfo(liveUuid, dialog._targetUserUuid)
        // single() throws if the mapped flow emits nothing or more than one profile. The flag is
        // read only after this returns, once the mapping has had its chance to set it.
        userProfile = LiveUserMapFlow(liveUserFlow, dialog, flag).single()
        if (flag.element) {
            scope.ensureActive()
            // A failed task-record request is printed and leaves ralmeNoInfo null instead of
            // aborting the user fetch.
            val taskResult = kotlin.runCatching {
                LiveRalmeNoApi.getUserTaskGiftRecords(dialog._targetUserUuid).single()
            }
            taskResult.exceptionOrNull()?.printStackTrace()
            dialog.ralmeNoInfo = taskResult.getOrNull()
        }
        fetchAlvoVanData()
        emit(userProfile)
    }
}
