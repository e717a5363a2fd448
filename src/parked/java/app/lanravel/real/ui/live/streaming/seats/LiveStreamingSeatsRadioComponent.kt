/*
 * Drives a layout with a single seat view and forwards its user-seat clicks to the PkSeatCallback.
 * updateSeats binds the first LiveSeatInfo in the list to that view at position 0 with play mode
 * off. Every other method passes its data straight to that one view.
 */
package app.lanravel.real.ui.live.streaming.seats

import app.decor.DecorationWidget
import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract
import databinding.LiveStreamingSeatsRadioBinding
import callback.PkSeatCallback
import app.session.UserSession
import app.decor.UserProfile
import seat.LiveSeat
import audio.UserVolume

class LiveStreamingSeatsRadioComponent(private val callback: PkSeatCallback) :
    BaseContract.ComponentBinding<LiveStreamingSeatsRadioBinding>() {
    override fun bind(binding: LiveStreamingSeatsRadioBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // Only clicks on an occupied seat are forwarded; no empty-seat listener is set here.
        binding.seatView.setUserSeatClickListener { callback.onUserSeatClick(it) }
    }
    
    fun updateSeats(
        seats: List<LiveSeat>,
        canInviteCoLive: Boolean,
        isCurrentUserInSeat: Boolean,
    ) {
        // Seats that are not LiveSeatInfo are skipped, so [empty, info A, info B] binds A. first()
        // throws NoSuchElementException when the list has no LiveSeatInfo at all.
        val firstSeat = seats.filterIsInstance<LiveSeat.LiveSeatInfo>().first()
        requireBinding().seatView.bindSeat(
            0,
            firstSeat,
            canInviteCoLive,
            isCurrentUserInSeat,
            isInPlayMode = false
        )
    }
    
    fun playFlyMicEffect(flyMicEffect: DecorationWidget.Entrance) {
        requireBinding().seatView.playFlyMicEffect(flyMicEffect)
    }
    
    fun playAnimation(animationAssetUrl: String) {
        requireBinding().seatView.playAnimation(animationAssetUrl)
    }
    
    fun updateSeatMap(currentSeatMap: Map<String, LiveSeat.LiveSeatInfo>) {
        // Play mode is fixed to false here, matching the value updateSeats passes to bindSeat.
        requireBinding().seatView.updateSeatMap(currentSeatMap, isInPlayMode = false)
    }
    
    /**
     * The result is never null because there is one seat view, so no user lookup is needed.
     */
    fun getSeatRect(): Rect {
        return requireBinding().seatView.getSeatRect()
    }
    
    fun updateCurrentUser(currentUser: UserProfile) {
        requireBinding().seatView.updateCurrentUser(currentUser)
    }
    
    fun setSeatsDisabled(disable: Boolean) {
        // Without a logged-in user, the disabled state is left unchanged.
        val currentUserUuid = UserSession.instance.currentUser?.uuid ?: return
        requireBinding().seatView.setUserDisabled(currentUserUuid, disable)
    }
    
    // 音量控制
    fun updateVolume(volume: UserVolume) {
        requireBinding().seatView.updateVolume(volume)
    }
    
    fun updateDisabledUsers(disableUserUuids: Set<String>) {
        val currentUserUuid =
            UserSession.instance.currentUser?.uuid ?: return
        requireBinding().seatView.updateDisabledUsers(disableUserUuids, currentUserUuid)
    }
    
    fun updateVolumes(volumes: List<UserVolume>) {
        val currentUserUuid =
            UserSession.instance.currentUser?.uuid ?: return
        // When userId values repeat, the last volume in the list wins.
        val volumesMap = volumes.associateBy { it.userId }
        requireBinding().seatView.updateVolumes(volumesMap, currentUserUuid)
    }
    
    // 小窗口模式
    fun setMiniMode(miniMode: Boolean) {
        requireBinding().seatView.setMiniMode(miniMode)
    }
}
