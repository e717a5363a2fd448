/*
 * Calls a host makes to configure a follow component for data T.
 */
package app.follow

import app.lanravel.real.tools.track.TrackData

interface FollowTarget<T> {
    fun setFollowingCallback(callback: (() -> Unit)?)
    fun setTrackData(trackData: TrackData)
    fun setFollowState(data: T)
}
