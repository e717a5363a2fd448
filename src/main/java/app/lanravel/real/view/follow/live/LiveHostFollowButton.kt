/*
 * A host follow button that is visible only in the not-following state. A LiveFollowPresenter
 * drives it, and clicks start its follow sync in the view tree lifecycle. Following, reset and
 * hide all set the button GONE.
 */
package app.lanravel.real.view.follow.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.lanravel.real.tools.track.TrackData
import app.follow.FollowView
import li.etc.skywidget.button.SkyStateButton
import live.follow.LiveFollowPresenter
import app.decor.UserProfile

class LiveHostFollowButton(context: Context, attrs: AttributeSet? = null) :
    SkyStateButton(context, attrs),
    FollowView<UserProfile?> {

    private lateinit var liveFollowPresenter: LiveFollowPresenter

    init {
        initPresenter()
    }

    private fun initPresenter() {
        showNotFollowing()
        if (isInEditMode) {
            return
        }
        // Created only outside edit mode, so the forwarding setters throw if called in the layout
        // preview.
        liveFollowPresenter = LiveFollowPresenter(this)
        super.setOnClickListener {
            findViewTreeLifecycleOwner()?.lifecycle?.let { lifeCycle ->
                liveFollowPresenter.startFollowSync(lifeCycle)
            }
        }
    }

    override fun setFollowingCallback(callback: () -> Unit) {
        liveFollowPresenter.setFollowingCallback(callback)
    }

    override fun setTrackData(trackData: TrackData) {}

    override fun setFollowState(data: UserProfile?) {
        liveFollowPresenter.setFollowState(data)
    }

    fun setTrackData(liveUuid: String?) {
        liveFollowPresenter.setTrackData(liveUuid)
    }

    override fun showFollowing() {
        visibility = View.GONE
    }

    override fun showNotFollowing() {
        text = "关注TA"
        // Visibility must be restored here, since every other state method leaves the button GONE
        // and nothing else makes it visible again.
        visibility = View.VISIBLE
        stateHelper.applyColors()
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
