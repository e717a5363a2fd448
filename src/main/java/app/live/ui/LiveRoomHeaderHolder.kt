/*
 * Fills a live room's header with the room name and ID, one of two follow buttons, a horizontal
 * strip of viewers with a total count, and click routing to Callback. bind wires the click
 * handlers and sets up the viewer RecyclerView with viewerAdapter. bindLiveRoom pulls the room and
 * the local seat's user from LiveSessionFacade and passes them to bindFollowButton. bindViewers
 * feeds a list into the same adapter. Taps on the name view share the lastTapTime and count state
 * to detect a rapid-tap gesture.
 */
package app.live.ui

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.format.NumberFormatter
import app.room.Room
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.util.ToastUtils
import app.util2.DimensionUtils
import wg.EdgeSpacingItemDecoration
import app.lanravel.binding.LiveRoomBinding
import live.model2.AudienceState
import solrera.SolreRaAdapter
import liveroom2.LiveSessionFacade

class LiveRoomHeaderHolder(
    private val callback: Callback,
) : ViewBindingObserver<LiveRoomBinding>() {

    interface Callback {
        fun onClose()
        fun onRapidTap()
        fun onMoreClick()
        fun onUserSelected(model: live.model2.AudienceState)
        fun onHostClick(view: View)
    }

    /**
     * The adapter is built on first access without locking. Its click lambda forwards a tapped
     * viewer to callback.onUserSelected.
     */
    val viewerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SolreRaAdapter(
            userClickListener = { model ->
                callback.onUserSelected(model)
            }
        )
    }

    /**
     * This holds the time of the previous name tap in milliseconds. count is the length of the
     * current run of taps, each within 1000 ms of the one before it.
     */
    private var lastTapTime = 0L
    var count = 1

    fun bindFollowButton(
        user: UserProfile?,
        liveUuid: String,
        liveRoom: Room?
    ) {
        // Both buttons are hidden first so that exactly one ends up visible. A non-null room shows
        // the room-based button; otherwise the user-based button is shown, even when user is null.
        requireBinding().roomFollowButton.isVisible = false
        requireBinding().followButton.isVisible = false

        if (liveRoom != null) {
            requireBinding().roomFollowButton.isVisible = true
            requireBinding().roomFollowButton.setTrackData(liveUuid)
            requireBinding().roomFollowButton.setFollowState(liveRoom)

            requireBinding().roomFollowButton.setFollowingCallback {
                ToastUtils.showResToast(R.string.live_following_host_message)
            }
        } else {
            requireBinding().followButton.isVisible = true
            requireBinding().followButton.setTrackData(liveUuid)
            requireBinding().followButton.setFollowState(user)

            requireBinding().followButton.setFollowingCallback {
                ToastUtils.showResToast(R.string.live_following_host_message)
            }
        }
    }

    fun bindLiveRoom(repository: LiveSessionFacade) {
        requireBinding().nameView.text = repository.liveComposite.room?.name
        // With a null room both texts come out as null: the name is null, and the ID reads
        // "ID：null" through string templating.
        requireBinding().descView.text = "ID：${repository.liveComposite.room?.code}"
        // The user comes from the local seat's roleUser, so it is null when there is no local
        // seat.
        bindFollowButton(
            repository.getLocalSeat()
                ?.roleUser?.user,
            repository.liveUuid,
            repository.liveComposite.room
        )

    }

    fun bindViewers(
        users: List<AudienceState>,
        totalCount: Int
    ) {
        // The fading edge is turned on only for four or more users. The count view shows
        // totalCount, which need not equal users.size.
        requireBinding().viewerRecyclerView.setHorizontalFadingEdgeEnabled(users.size >= 4)
        viewerAdapter.submitViewers(users)
        requireBinding().viewerCountView.text = NumberFormatter.formatCompact(totalCount.toLong())
    }

    override fun bind(binding: LiveRoomBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        binding.backView.setOnClickListener(::onCloseClick)
        // The more view goes to onHostClick, not onMoreClick; the viewer count view is the one
        // that triggers onMoreClick.
        binding.moreView.setOnClickListener(::onHostClick)
        binding.nameView.setOnClickListener(::onRapidTap)

        // Initialize ViewerRecyclerView
        binding.viewerRecyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.HORIZONTAL, false)
            adapter = viewerAdapter
            addItemDecoration(
                EdgeSpacingItemDecoration(
                    space = DimensionUtils.dpToPxInt(3),
                    orientation = 1
                )
            )
        }

        binding.viewerCountView.setOnClickListener(::onMoreClick)
    }


    private fun onCloseClick(view: View) {
        callback.onClose()
    }

    private fun onHostClick(view: View) {
        callback.onHostClick(view)
    }

    // Five taps within a second each trigger the callback
    private fun onRapidTap(view: View) {
        val currentTime = System.currentTimeMillis()
        // The window is measured between consecutive taps, not across the whole run. For taps at
        // 0, 400, 800, 1200 and 1600 ms, count goes 1 through 5 even though the run lasts 1.6 s.
        if (currentTime - lastTapTime < 1000) {
            count++
        } else {
            count = 1
        }
        lastTapTime = currentTime

        // On the fifth tap count is reset to 1 before the callback fires, so a sixth quick tap
        // starts a new run at 2.
        if (count >= 5) {
            count = 1
            callback.onRapidTap()
        }
    }

    private fun onMoreClick(view: View) {
        callback.onMoreClick()
    }
}
