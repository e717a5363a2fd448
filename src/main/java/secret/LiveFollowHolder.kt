/*
 * Shows or hides a live bottom bar: bindUser hides it in preview or without a user, otherwise
 * shows it, updates the follow view through bindLiveFollow and routes message clicks to the
 * callback.
 */
package secret

import android.view.View
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.LiveBottomBarBinding
import app.decor.UserProfile

class LiveFollowHolder(val callback: LiveFollowCallback) :
    ViewBindingObserver<LiveBottomBarBinding>() {

    fun bindUser(isPreview: Boolean, user: UserProfile?, liveUser: UserProfile?) {
        val binding = requireBinding()

        if (isPreview || user == null) {
            binding.root.visibility = View.GONE
            return
        }

        binding.root.visibility = View.VISIBLE

        bindLiveFollow(liveUser)

        binding.messageButton.setOnClickListener {
            callback.unlockChatClickListener()
        }
    }

    fun bindLiveFollow(liveUser: UserProfile?) {
        val binding = requireBinding()

        // A null isLiveFollowing counts as not following, so the follow view is set up unless the
        // flag is exactly true.
        if (liveUser != null && !(liveUser.isLiveFollowing == true)) {
            binding.bottomLiveFollowView.setFollowState(liveUser)
        } else {
            binding.bottomLiveFollowView.visibility = View.GONE
        }
    }

    interface LiveFollowCallback {
        val unlockChatClickListener: () -> Unit
    }
}
