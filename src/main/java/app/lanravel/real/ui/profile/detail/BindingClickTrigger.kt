/*
 * Ignores the given profile and programmatically clicks requestToUserView, so that view's own
 * click listener runs.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile

class BindingClickTrigger(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        fragment.binding.requestToUserView.performClick()
    }
}
