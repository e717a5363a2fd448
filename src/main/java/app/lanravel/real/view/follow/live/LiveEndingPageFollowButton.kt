/*
 * A text follow button for the live ending page, driven by a LiveFollowPresenter. Clicks start the
 * presenter's follow sync in the view tree lifecycle. The presenter answers through the show
 * methods, which swap the label and activated flag and reapply the state helper's colors. Track
 * data reaches the presenter through the live-id overload.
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

class LiveEndingPageFollowButton(context: Context, attrs: AttributeSet? = null) :
    SkyStateButton(context, attrs),
    FollowView<UserProfile?> {

    private lateinit var liveFollowPresenter: LiveFollowPresenter

    init {
        initPresenter()
    }

    private fun initPresenter() {
        // Runs before the presenter exists, so the button starts in the not-following look even in
        // the layout preview, where the presenter is never created.
        showNotFollowing()
        if (isInEditMode) {
            return
        }
        liveFollowPresenter = LiveFollowPresenter(this)
        super.setOnClickListener {
            findViewTreeLifecycleOwner()?.lifecycle?.let { lifeCycle ->
                liveFollowPresenter.startFollowSync(lifeCycle)
            }
        }
    }

    override fun setFollowingCallback(callback: () -> Unit) {}

    override fun setTrackData(trackData: TrackData) {}

    override fun setFollowState(data: UserProfile?) {
        liveFollowPresenter.setFollowState(data)
    }

    fun setTrackData(liveUuid: String?) {
        liveFollowPresenter.setTrackData(liveUuid)
    }

    override fun showFollowing() {
        text = "已关注"
        isActivated = true
        // Colors are reapplied after each activated change; resetState does the same, with its own
        // label and the activated flag set.
        stateHelper.applyColors()
    }

    override fun showNotFollowing() {
        text = "+ 关注"
        isActivated = false
        stateHelper.applyColors()
    }

    override fun showUnavailable() {
        showNotFollowing()
    }

    override fun resetState() {
        text = "互关"
        isActivated = true
        stateHelper.applyColors()
    }

    override fun hideFollowButton() {
        visibility = View.GONE
    }
}
