/*
 * Records a chat click and starts the answer flow for the given user, like ProfileTargetUserAction
 * but without a null check.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile
import track.ProfileTracker

class UserUnblockHandler(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        ProfileTracker.trackProfileChatClick(user.uuid)
        fragment.startAnswer(user)
    }
}
