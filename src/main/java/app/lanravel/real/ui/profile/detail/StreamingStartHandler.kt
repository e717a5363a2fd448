/*
 * Acts as the network-error callback in LiveStatusLoader: ignores the message, records a failed
 * unlock-chat event with the current streaming liveUuid, possibly null, then requests a direct
 * chat unlock.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.live.service.LiveService
import app.decor.UserProfile
import track.LiveTracker

class StreamingStartHandler(
    private val user: UserProfile,
    private val fragment: ProfileFragment,
) : (String) -> Unit {
    override fun invoke(message: String) {
        val uuid = user.uuid
        LiveTracker.trackLiveUserUnlockChat(
            uuid,
            false,
            LiveService.instance.streamingRepository?.liveUuid,
        )
        fragment.requestChatUnlock(user)
    }
}
