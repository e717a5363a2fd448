/*
 * Declares what the voice room seat panel must accept from its owner: seat lists and the
 * uuid-to-seat map, per-user volume levels, the current user, streamers and muted users, plus
 * animation effects and mini mode. Only the contract is given here, and implementations decide how
 * each call is drawn.
 */
package app.live.seatpanel

import android.graphics.Rect
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.rtc.RtcUserVolume
import live.seat.model.Seat

/**
 * 语聊房麦位视图接口
 */
interface LiveSeatView2 {
    fun updateSeats(seats: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean)
    fun getSeatRect(userUuid: String): Rect?
    fun updateVolume(volume: RtcUserVolume)
    fun updateVolumes(volumes: Collection<RtcUserVolume>)
    fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>)
    fun setCurrentUser(currentUser: UserProfile)
    fun setStreamers(streamerUuids: List<String>)

    fun onCurrentUserChanged(currentUser: UserProfile)

    fun setMutedUsers(muteUserUuids: Collection<String>)

    fun setMute(mute: Boolean)

    fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic)

    fun showAnimation(animationAssetUrl: String)

    fun playAnimation(animationAssetUrl: String)
    fun setMiniMode(miniMode: Boolean)
}
