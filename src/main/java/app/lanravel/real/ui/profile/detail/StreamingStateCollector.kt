/*
 * Collects the live-unlock flow started in LiveStatusLoader; each emitted value records a
 * successful unlock-chat event and opens the user's message detail through UnlockChatNavigator.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import kotlinx.coroutines.flow.FlowCollector
import app.decor.UserProfile
import track.LiveTracker

class StreamingStateCollector(
    private val user: UserProfile,
    private val fragment: ProfileFragment,
) : FlowCollector<Unit> {
    private suspend fun requestUnlock(unit: Unit) {
        val uuid = user.uuid
        // The true flag marks success here, while StreamingStartHandler sends false; liveUuid is
        // null when there is no streaming repository.
        LiveTracker.trackLiveUserUnlockChat(
            uuid,
            true,
            LiveService.instance.streamingRepository?.liveUuid,
        )
        val activity = fragment.requireActivity()
        // UnlockFallbackToast is handed to the navigator as its fallback action.
        UnlockChatNavigator.openMessageDetail(activity, user.uuid, UnlockFallbackToast)
    }

    override suspend fun emit(value: Unit) {
        requestUnlock(value)
    }
}
