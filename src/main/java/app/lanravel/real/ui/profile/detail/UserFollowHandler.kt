/*
 * Records a tap click for the user, then asks the fragment to send taps to them.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile
import track.ProfileTracker

class UserFollowHandler(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        ProfileTracker.trackProfileTapClick(user.uuid)
        fragment.sendTaps(user)
    }
}
