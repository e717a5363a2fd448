/*
 * Shows a user's follow state on an image button, tinting it accent1 when following and white
 * otherwise and setting the activated flag to match. A FollowPresenter holds the follow logic.
 * Callers pass the profile, tracking data and callback through to it. A click asks the presenter
 * to load the follow state in the view tree's lifecycle, and the presenter answers through the
 * show methods.
 */
package app.lanravel.real.view.follow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.tools.track.TrackData
import compat.ColorCompat
import app.follow.FollowPresenter
import app.follow.FollowView
import li.etc.skywidget.button.SkyStateImageView
import android.content.res.ColorStateList
import androidx.core.widget.ImageViewCompat
import app.decor.UserProfile

class FollowImageStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SkyStateImageView(context, attrs, defStyleAttr),
    FollowView<UserProfile> {

    /**
     * Assigned only outside edit mode, so in the layout preview every forwarding setter throws on
     * the uninitialized property.
     */
    private lateinit var followPresenter: FollowPresenter

    init {
        initPresenter()
    }

    private fun initPresenter() {
        showNotFollowing()
        if (isInEditMode) {
            return
        }
        followPresenter = FollowPresenter(this)
        // Goes through super because this class's own setOnClickListener drops its listener; a
        // click with no lifecycle owner in the view tree does nothing.
        super.setOnClickListener {
            findViewTreeLifecycleOwner()?.lifecycle?.let { lifeCycle ->
                followPresenter.loadFollowState(lifeCycle)
            }
        }
    }

    override fun setFollowingCallback(callback: () -> Unit) {
        followPresenter.setFollowingCallback(callback)
    }

    override fun setTrackData(trackData: TrackData) {
        followPresenter.setTrackData(trackData)
    }

    override fun setFollowState(data: UserProfile) {
        followPresenter.setFollowState(data)
    }

    override fun showFollowing() {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ColorCompat.getColor(context, R.color.accent1)))
        isActivated = true
    }

    override fun showNotFollowing() {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ColorCompat.getColor(context, R.color.white)))
        isActivated = false
    }

    override fun showUnavailable() {
        showNotFollowing()
    }

    override fun resetState() {

    }

    override fun hideFollowButton() {
        // INVISIBLE still keeps the button's space in the layout, unlike the GONE used by the live
        // buttons.
        visibility = View.INVISIBLE
    }

    /**
     * 内部已实现点击逻辑，不需要设置了
     */
    @Deprecated("内部已实现点击逻辑，不需要设置了")
    override fun setOnClickListener(listener: OnClickListener?) {

    }
}
