/*
 * A follow button for a room. A FollowPresenter from the live package takes the Room, the tracking
 * id and clicks, and toggles the follow within the view tree lifecycle. It reports back through
 * the show methods, which set the label, the selected flag and visibility. The class is open so
 * subclasses can restyle the two main states.
 */
package app.lanravel.real.view.follow.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.lanravel.real.tools.track.TrackData
import app.follow.FollowView
import li.etc.skywidget.button.SkyStateButton
import live.follow.FollowPresenter
import app.room.Room

open class LiveRoomFollowButton(context: Context, attrs: AttributeSet? = null) :
    SkyStateButton(context, attrs),
    FollowView<Room?> {

    private lateinit var liveFollowPresenter: FollowPresenter

    init {
        initPresenter()
    }

    private fun initPresenter() {
        // The call is virtual, so a subclass's showNotFollowing runs here before that subclass's
        // own initializers.
        showNotFollowing()
        if (isInEditMode) {
            return
        }
        liveFollowPresenter = FollowPresenter(this)
        super.setOnClickListener {
            findViewTreeLifecycleOwner()?.lifecycle?.let { lifeCycle ->
                liveFollowPresenter.toggleFollow(lifeCycle)
            }
        }
    }

    override fun setFollowingCallback(callback: () -> Unit) {}

    override fun setTrackData(trackData: TrackData) {}

    override fun setFollowState(data: Room?) {
        liveFollowPresenter.setFollowState(data)
    }

    fun setTrackData(liveUuid: String?) {
        liveFollowPresenter.setTrackData(liveUuid)
    }

    override fun showFollowing() {
        // Visibility is left alone, so after resetState or hideFollowButton set GONE the button
        // stays hidden until showNotFollowing runs.
        text = "已关注"
        isSelected = true
    }

    override fun showNotFollowing() {
        text = "+ 关注"
        visibility = View.VISIBLE
        isSelected = false
    }

    override fun showUnavailable() {
        showNotFollowing()
    }

    override fun resetState() {
        visibility = View.GONE
    }

    override fun hideFollowButton() {
        visibility = View.GONE
    }
}
