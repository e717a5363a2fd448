/*
 * Records a secret click for the user, then opens the secret detail screen for that uuid, passing
 * the jump type through unchanged.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile
import secret.detail.SecretDetailFragment
import track.ProfileTracker

class JumpTypeHandler(
    private val fragment: ProfileFragment,
) : (UserProfile, String) -> Unit {
    override fun invoke(user: UserProfile, jumpType: String) {
        ProfileTracker.trackProfileSecretClick(user.uuid)
        val activity = fragment.requireActivity()
        SecretDetailFragment.launch(activity, user.uuid, jumpType)
    }
}
