/*
 * Shows a profile bottom bar only for a loaded, non-preview profile, with an unlock chat tap
 * forwarded to the callback and a live follow view driven by a separate live user.
 */
package app.lanravel.real.ui.profile.detail.component

import androidx.core.view.isVisible
import app.lanravel.real.ui.base.BaseContract
import databinding.ProfileBottomBarBinding
import app.decor.UserProfile

class ProfileBottomBarComponent(
    private val callback: Callback
) : BaseContract.ComponentBinding<ProfileBottomBarBinding>() {

    interface Callback {
        val unlockChatClickListener: () -> Unit
    }

    fun bindUser(isPreview: Boolean, user: UserProfile?, liveUser: UserProfile?) {
        val binding = requireBinding()
        // Preview mode hides the bar even when a user is present.
        if (isPreview || user == null) {
            binding.root.isVisible = false
            return
        }

        binding.root.isVisible = true
        bindLiveFollow(liveUser)
        binding.unlockChatView.setOnClickListener { callback.unlockChatClickListener.invoke() }
    }

    fun bindLiveFollow(liveUser: UserProfile?) {
        val binding = requireBinding()
        // Only an explicit true hides the view; a null isLiveFollowing counts as not following and
        // reaches setFollowState.
        if (liveUser == null || liveUser.isLiveFollowing == true) {
            binding.bottomLiveFollowView.isVisible = false
        } else {
            binding.bottomLiveFollowView.setFollowState(liveUser)
        }
    }
}
