/*
 * Renders the live-stream top bar and forwards every back, more, settings, rapid-tap and
 * viewer-selection action to the TopBarListener given at construction. onBind must run first: it
 * wires the click listeners and sets up the horizontal viewer list with the lazily created
 * adapter. Afterwards bindRoomInfo and bindViewers fetch the binding through requireBinding and
 * push room, host and viewer data into the views. Title taps are tracked through the shared
 * lastClickTime and count fields.
 */
package app.lanravel.real.ui.live.streaming.topbar

import adapter.ViewerAdapter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import databinding.LiveStreamingTopBarBinding
import decoration.SpaceItemDecoration
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.format.NumberFormatter
import kotlin.LazyThreadSafetyMode
import repository.LiveStreamingRepository
import live.model.LiveRoom
import app.util.ToastUtils
import app.decor.UserProfile
import viewer.LiveViewer

class LiveStreamingTopBarComponent(
    private val callback: TopBarListener
) : BaseContract.ComponentBinding<LiveStreamingTopBarBinding>() {

    /**
     * Actions the host screen handles; the component only detects the taps and forwards them.
     */
    interface TopBarListener {
        fun onBack()
        fun onMore(view: View)
        fun onSettings()
        fun onRapidTap()
        fun onUserSelected(user: LiveViewer)
    }

    /**
     * Time of the previous title tap in milliseconds; starting at 0 makes the first tap always
     * restart the count at 1.
     */
    private var lastClickTime = 0L
    var count = 1

    /**
     * Created on first access without synchronization, so it is meant to be touched from one
     * thread only.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ViewerAdapter {
            callback.onUserSelected(it)
        }
    }

    override fun onBind(binding: LiveStreamingTopBarBinding, owner: LifecycleOwner) {
        super.onBind(binding, owner)

        binding.backButton.setOnClickListener { callback.onBack() }
        binding.moreButton.setOnClickListener { callback.onMore(it) }
        // Five taps, each within a second of the previous one, trigger the rapid-tap action
        binding.titleView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Taps at 0, 400, 900, 1500 and 2300 ms raise count to 2, 3, 4 and 5 and fire on the
            // fifth; a gap of 1000 ms or more restarts at 1.
            if (currentTime - lastClickTime < 1000) {
                count++
            } else {
                count = 1
            }
            lastClickTime = currentTime
            if (count >= 5) {
                // Resetting here means a sixth quick tap begins a new series instead of firing
                // again.
                count = 1
                callback.onRapidTap()
            }
        }

        val recyclerView = binding.viewers
        val itemAnimator = recyclerView.itemAnimator
        // Turning off change animations stops items from cross-fading when a viewer entry is
        // updated in place.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        recyclerView.layoutManager = LinearLayoutManagerFixed(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerView.adapter = adapter
        // Places 3 dp, converted to pixels, between viewer avatars.
        recyclerView.addItemDecoration(SpaceItemDecoration(3.dpToPxInt()))
        binding.viewerCount.setOnClickListener { callback.onSettings() }
    }

    fun bindRoomInfo(repository: LiveStreamingRepository) {
        val binding = requireBinding()
        binding.titleView.text = repository.liveComposite.room.name

        val showId = repository.isFromRoom
        binding.descView.visibility = if (showId) View.VISIBLE else View.GONE
        binding.descView.text = "ID：${repository.liveComposite.room?.code}"

        val host = repository.seatInfo()?.roleUser?.user
        bindFollowButton(host, repository.liveUuid, repository.liveComposite.room)
    }

    fun bindViewers(users: List<LiveViewer>, totalCount: Int) {
        val binding = requireBinding()
        // The fading edge only appears once four or more viewers are shown.
        binding.viewers.isHorizontalFadingEdgeEnabled = users.size >= 4
        adapter.submitList(users)
        // Shows the passed total, which may differ from the size of the visible list.
        binding.viewerCount.text = CountFormatter.format(totalCount)
    }

    private fun bindFollowButton(user: UserProfile?, liveUuid: String, liveRoom: LiveRoom?) {
        val binding = requireBinding()

        // Both buttons are hidden first, so exactly one is visible afterwards: the room button
        // when a room exists, otherwise the host-user button.
        binding.roomFollowButton.visibility = View.GONE
        binding.followButton.visibility = View.GONE

        if (liveRoom != null) {
            binding.roomFollowButton.apply {
                visibility = View.VISIBLE
                setTrackData(liveUuid)
                setFollowState(liveRoom)
                setFollowingCallback {
                    ToastUtils.showResToast(R.string.live_following_host_message)
                }
            }
        } else {
            binding.followButton.apply {
                visibility = View.VISIBLE
                setTrackData(liveUuid)
                setFollowState(user)
                setFollowingCallback {
                    ToastUtils.showResToast(R.string.live_following_host_message)
                }
            }
        }
    }
}
