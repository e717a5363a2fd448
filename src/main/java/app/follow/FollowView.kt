/*
 * View operations the follow presenter drives: enabling, visibility, and whether to show
 * following, not following, unavailable or a hidden button.
 */
package app.follow

import app.lanravel.real.tools.track.TrackData

interface FollowView<T> {
    fun setEnabled(enable: Boolean)
    fun setVisibility(visible: Int)
    fun hideFollowButton()
    fun showFollowing()
    fun showNotFollowing()
    fun showUnavailable()
    fun resetState()
    fun setFollowingCallback(callback: () -> Unit)
    fun setTrackData(trackData: TrackData)
    fun setFollowState(data: T)
}
