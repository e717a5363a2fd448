/*
 * Records a chat click and starts the answer flow for the repository's target user.
 */
package app.lanravel.real.ui.profile.detail

import track.ProfileTracker

class ProfileTargetUserAction(
    private val fragment: ProfileFragment,
) : () -> Unit {
    override fun invoke() {
        // When targetUser is null, returns before any tracking or navigation.
        val user = fragment.repository.targetUser ?: return
        ProfileTracker.trackProfileChatClick(user.uuid)
        fragment.startAnswer(user)
    }
}
