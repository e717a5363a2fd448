/*
 * A user-card follow button driven by a LiveFollowPresenter. Clicks start the follow sync in the
 * view tree lifecycle, and setFollowState and the live-id setTrackData feed the presenter. The
 * presenter's answers set the label and activated flag, then call resetHelper.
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

class LiveUserCardFollowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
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
        // Created only outside edit mode; the forwarding setters throw in the layout preview since
        // the property stays uninitialized.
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

    override fun setFollowState(user: UserProfile?) {
        liveFollowPresenter.setFollowState(user)
    }

    fun setTrackData(liveUuid: String?) {
        liveFollowPresenter.setTrackData(liveUuid)
    }

    override fun showFollowing() {
        text = "已关注"
        isActivated = true
        resetHelper()
    }

    override fun showNotFollowing() {
        text = "关注TA"
        isActivated = false
        resetHelper()
    }

    override fun showUnavailable() {
        showNotFollowing()
    }

    override fun resetState() {
        // Shares the activated look with following but has its own label. Only hideFollowButton
        // changes visibility, so no state method brings a hidden button back.
        text = "互关"
        isActivated = true
        resetHelper()
    }

    override fun hideFollowButton() {
        visibility = View.GONE
    }
}
