/*
 * A themed follow button backed by a LiveFollowPresenter. Clicks start the presenter's follow sync
 * in the view tree lifecycle. The presenter's answers choose a label and a style type on the style
 * applier. Its width is fixed whenever the parent does not give an exact one.
 */
package app.lanravel.real.view.follow.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.lanravel.real.tools.track.TrackData
import app.lanravel.theme.button.AppStyleButton
import app.util2.DimensionUtils
import app.follow.FollowView
import live.follow.LiveFollowPresenter
import app.decor.UserProfile

class LiveFollowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppStyleButton(context, attrs),
        FollowView<UserProfile?> {

    private lateinit var liveFollowPresenter: LiveFollowPresenter

    init {
        initPresenter()
    }

    /**
     * Property initializers and init blocks run in source order, so this value is still 0 while
     * the init block above runs; nothing there reads it.
     */
    private val minWidth = DimensionUtils.dpToPxInt(80)

    private fun initPresenter() {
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

    override fun setFollowingCallback(callback: () -> Unit) {
        liveFollowPresenter.setFollowingCallback(callback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Any width mode other than EXACTLY is replaced by an exact width of 80 dp, whatever the
        // text needs. An AT_MOST 300 px or an UNSPECIFIED spec both become exactly dpToPxInt(80),
        // while EXACTLY 120 px stays 120 px.
        val finalWidthMeasureSpec =
            if (widthMode != MeasureSpec.EXACTLY) {
                MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
            }
        super.onMeasure(finalWidthMeasureSpec, heightMeasureSpec)
    }

    override fun setTrackData(trackData: TrackData) {}

    override fun setFollowState(data: UserProfile?) {
        liveFollowPresenter.setFollowState(data)
    }

    /**
     * Track data reaches the presenter through this live-id overload rather than the TrackData
     * override.
     */
    fun setTrackData(liveUuid: String?) {
        liveFollowPresenter.setTrackData(liveUuid)
    }

    override fun showFollowing() {
        text = "已关注"
        // Following and mutual follow share style 8 (tonal), while not-following uses 2 (contained).
        styleApplier.updateStyleType(8)
    }

    override fun showNotFollowing() {
        text = "关注"
        styleApplier.updateStyleType(2)
    }

    override fun showUnavailable() {
        showNotFollowing()
    }

    override fun resetState() {
        text = "互关"
        styleApplier.updateStyleType(8)
    }

    override fun hideFollowButton() {
        visibility = View.GONE
    }
}
