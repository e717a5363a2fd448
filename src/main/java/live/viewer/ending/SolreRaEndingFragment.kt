/*
 * Shows the end-of-live screen for a viewer. Its card shows either the live room (cover, name and
 * a room follow button) or, when there is no room, the host (avatar, widget frame, name and a user
 * follow button), plus a close button and the ranks block. onViewCreated places the close button
 * under the status bar, wires it, and binds the card from liveComposite. onUsersLoaded may later
 * swap in a fresher host profile and bind again. At most one of the two follow buttons is left
 * visible.
 */
package live.viewer.ending

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.lanravel.real.R
import app.lanravel.binding.ContentCountBinding
import app.lanravel.binding.LiveHostCardBinding
import app.lanravel.real.ui.live.ending.BaseLiveEndingFragment
import com.alibaba.fastjson.JSON
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper
import app.bitmap.codec.setWindowInsetsListener
import live.model2.LiveComposite
import app.support.viewBinding
import app.decor.UserProfile
import app.util.ToastUtils

/**
 * 观众直播结束页
 */
class SolreRaEndingFragment : BaseLiveEndingFragment(R.layout.fragment_live_viewer_ending) {

    companion object {
        /**
         * The LiveComposite is stored as a JSON string under bundle_json in the arguments Bundle,
         * which is kept when the fragment is recreated.
         */
        fun newInstance(liveComposite: LiveComposite): SolreRaEndingFragment {
            val fragment = SolreRaEndingFragment()
            val arguments = Bundle()
            arguments.putString("bundle_json", JSON.toJSONString(liveComposite))
            fragment.arguments = arguments
            return fragment
        }
    }

    private val binding by viewBinding(LiveHostCardBinding::bind)
    private val avatarSize = 80.dpToPxInt()

    override fun onUsersLoaded(map: Map<String, UserProfile>) {
        // Loaded profiles matter only in host mode; when a room exists the card shows room data,
        // so nothing changes.
        if (this.liveComposite.room != null) {
            return
        }
        val host = this.liveComposite.host
        // If the host is missing from the map, or the entry under the host's key holds another
        // uuid, the card is left as is. For example, host uuid h1 with a map of h1 to profile h1
        // replaces the host and rebinds.
        val userProfile = map.get(host.uuid) ?: return
        if (userProfile.uuid != host.uuid) {
            return
        }
        this.liveComposite.host = userProfile
        bindLiveRoomInfo()
    }

    fun bindLiveRoomInfo() {
        val room = this.liveComposite.room
        val host = this.liveComposite.host
        if (room != null) {
            // Passing null clears any widget frame left over from an earlier host bind.
            this.binding.avatarWidgetView.loadWidgetImage(null, this.avatarSize)
            this.binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(room.coverUuid, this.avatarSize))
            this.binding.nameView.text = room.name
            this.binding.followButton.visibility = View.GONE
            // An already followed room gets no button; otherwise the button hides itself and a
            // toast is shown once its following callback fires.
            if (room.isFollowing) {
                this.binding.roomFollowButton.visibility = View.GONE
            } else {
                val roomFollowButton = this.binding.roomFollowButton
                roomFollowButton.setTrackData(this.liveComposite.live.uuid)
                roomFollowButton.setFollowState(room)
                roomFollowButton.setFollowingCallback {
                    this.binding.roomFollowButton.visibility = View.GONE
                    ToastUtils.showResToast(R.string.live_following_host_message)
                }
            }
        } else {
            val userEffect = host.effectWidget
            this.binding.avatarWidgetView.loadWidgetImage(userEffect?.imageUuid, this.avatarSize)
            this.binding.avatarView.setImageURI(ImageUrlHelper.buildSnappedUrl(host.avatarUuid, this.avatarSize))
            this.binding.nameView.text = host.name
            val followButton = this.binding.followButton
            // The host's uuid is the track data here, while the room branch uses the live's uuid.
            followButton.setTrackData(this.liveComposite.host.uuid)
            followButton.setFollowState(host)
            followButton.setFollowingCallback {
                this.binding.followButton.visibility = View.GONE
                ToastUtils.showResToast(R.string.live_following_host_message)
            }
            this.binding.roomFollowButton.visibility = View.GONE
        }
    }

    private fun setupCloseButton() {
        this.binding.closeView.setOnClickListener {
            // Closing goes through the back dispatcher, so any registered back callbacks run
            // before the screen leaves.
            this.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun applyWindowInsets() {
        val root = this.binding.root
        root.setWindowInsetsListener { _: View, windowInsetsCompat: WindowInsetsCompat ->
            val closeView = this.binding.closeView
            val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
            val layoutParams = closeView.layoutParams as ViewGroup.MarginLayoutParams
            // The top margin is set to the status bar inset in pixels, not added to it. For
            // example, an inset of 72 puts the close button 72px down on every inset pass.
            layoutParams.topMargin = insets.top
            closeView.layoutParams = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        setupCloseButton()
        bindLiveRoomInfo()
    }

    override fun getRanksBinding(): ContentCountBinding {
        return this.binding.ranksLayout
    }
}
