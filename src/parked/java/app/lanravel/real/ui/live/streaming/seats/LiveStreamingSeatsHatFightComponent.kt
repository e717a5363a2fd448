/*
 * Drives a seat row made of two standalone seat views, one at each end, plus a layout that holds
 * the seats between them, and forwards clicks from all three to the PkSeatCallback. updateSeats
 * splits the seat list so the first entry goes to firstSeatView, the last entry goes to
 * lastSeatView and everything between goes to seatsLayout. The other update methods send the same
 * data to all three parts. Lookups by user check the first view, then the last view, then search
 * the middle layout.
 */
package app.lanravel.real.ui.live.streaming.seats

import app.decor.DecorationWidget
import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract
import databinding.LiveStreamingSeatsHatFightBinding
import callback.PkSeatCallback
import app.session.UserSession
import app.decor.UserProfile
import seat.LiveSeat
import audio.UserVolume

class LiveStreamingSeatsHatFightComponent(private val callback: PkSeatCallback) :
    BaseContract.ComponentBinding<LiveStreamingSeatsHatFightBinding>() {
    override fun bind(binding: LiveStreamingSeatsHatFightBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.firstSeatView.setUserSeatClickListener { callback.onUserSeatClick(it) }
        binding.firstSeatView.setEmptySeatClickListener { callback.onEmptySeatClick() }
        binding.lastSeatView.setUserSeatClickListener { callback.onUserSeatClick(it) }
        // Only an empty last seat reports through onLastEmptySeatClick; empty first and middle
        // seats both use onEmptySeatClick.
        binding.lastSeatView.setEmptySeatClickListener { callback.onLastEmptySeatClick() }
        binding.seatsLayout.setEmptySeatClickListener { callback.onEmptySeatClick() }
        binding.seatsLayout.setUserSeatClickListener { callback.onUserSeatClick(it) }
    }
    
    fun updateSeats(
        seats: List<LiveSeat>,
        canInviteCoLive: Boolean,
        isCurrentUserInSeat: Boolean,
        isInPlayMode: Boolean,
    ) {
        // The list needs at least two seats. An empty list fails on seats[0], and a single seat
        // fails in subList(1, 0) because fromIndex is greater than toIndex. With five seats, first
        // is index 0, last is index 4, and micSeats holds indices 1 to 3.
        val firstSeat = seats[0]
        val lastSeat = seats.takeLast(1).first()
        // subList is a view over the caller's list, so toList copies it before it reaches the
        // layout.
        val micSeats = seats.subList(1, seats.size - 1).toList()
        
        requireBinding().firstSeatView.bindSeat(
            0,
            firstSeat,
            canInviteCoLive,
            isCurrentUserInSeat,
            isInPlayMode = isInPlayMode
        )
        // The last view receives its real index, for example 4 when there are five seats, not a
        // fixed position.
        requireBinding().lastSeatView.bindSeat(
            seats.size - 1,
            lastSeat,
            canInviteCoLive,
            isCurrentUserInSeat,
            isInPlayMode = isInPlayMode
        )
        requireBinding().seatsLayout.bindSeats(micSeats, canInviteCoLive, isCurrentUserInSeat, isInPlayMode)
    }
    
    fun playFlyMicEffect(flyMicEffect: DecorationWidget.Entrance) {
        // The effect goes to the first part whose playFlyMicEffect returns true. The middle layout
        // is tried only when neither end view accepted it.
        if (requireBinding().firstSeatView.playFlyMicEffect(flyMicEffect)) return
        if (requireBinding().lastSeatView.playFlyMicEffect(flyMicEffect)) return
        requireBinding().seatsLayout.playFlyMicEffect(flyMicEffect)
    }
    
    fun playAnimation(animationAssetUrl: String) {
        requireBinding().firstSeatView.playAnimation(animationAssetUrl)
        requireBinding().lastSeatView.playAnimation(animationAssetUrl)
        requireBinding().seatsLayout.playAnimation(animationAssetUrl)
    }
    
    fun updateSeatMap(currentSeatMap: Map<String, LiveSeat.LiveSeatInfo>, isInPlayMode: Boolean) {
        requireBinding().firstSeatView.updateSeatMap(currentSeatMap, isInPlayMode)
        requireBinding().lastSeatView.updateSeatMap(currentSeatMap, isInPlayMode)
        requireBinding().seatsLayout.updateSeatMap(currentSeatMap, isInPlayMode)
    }
    
    fun setStreamers(streamerUuids: List<String>) {
        requireBinding().firstSeatView.updateStreamers(streamerUuids)
        requireBinding().lastSeatView.updateStreamers(streamerUuids)
        requireBinding().seatsLayout.updateStreamers(streamerUuids)
    }
    
    fun getSeatRect(userUuid: String): Rect? {
        // If streamSeatInfo is null, the comparison is false and the search moves on. The result
        // is null when neither end view holds the user and the layout finds no view for them.
        return if (requireBinding().firstSeatView.streamSeatInfo?.userUuid == userUuid) {
            requireBinding().firstSeatView.getSeatRect()
        } else if (requireBinding().lastSeatView.streamSeatInfo?.userUuid == userUuid) {
            requireBinding().lastSeatView.getSeatRect()
        } else {
            requireBinding().seatsLayout.findSeatView(userUuid)?.getSeatRect()
        }
    }
    
    fun updateCurrentUser(currentUser: UserProfile) {
        requireBinding().firstSeatView.updateCurrentUser(currentUser)
        requireBinding().lastSeatView.updateCurrentUser(currentUser)
        requireBinding().seatsLayout.updateCurrentUser(currentUser)
    }
    
    fun setSeatsDisabled(disable: Boolean) {
        // Without a logged-in user the method returns and changes nothing.
        val currentUserUuid =
            UserSession.instance.currentUser?.uuid ?: return
        requireBinding().firstSeatView.setUserDisabled(
            currentUserUuid,
            disable
        )
        requireBinding().lastSeatView.setUserDisabled(
            currentUserUuid,
            disable
        )
        // Both end views are always given the current user's uuid, but in the middle layout only
        // the view found for that uuid is updated.
        requireBinding().seatsLayout.findSeatView(currentUserUuid)
            ?.setUserDisabled(currentUserUuid, disable)
    }
    
    // 音量控制
    fun updateVolume(volume: UserVolume) {
        requireBinding().firstSeatView.updateVolume(volume)
        requireBinding().lastSeatView.updateVolume(volume)
        // In the middle, only the seat view found for volume.userId gets the volume; if none is
        // found, the layout is left unchanged.
        requireBinding().seatsLayout.findSeatView(volume.userId)?.updateVolume(volume)
    }
    
    fun updateDisabledUsers(disableUserUuids: Set<String>) {
        val currentUserUuid =
            UserSession.instance.currentUser?.uuid ?: return
        requireBinding().firstSeatView.updateDisabledUsers(disableUserUuids, currentUserUuid)
        requireBinding().lastSeatView.updateDisabledUsers(disableUserUuids, currentUserUuid)
        requireBinding().seatsLayout.updateDisabledUsers(disableUserUuids, currentUserUuid)
    }
    
    fun updateVolumes(volumes: List<UserVolume>) {
        val currentUserUuid =
            UserSession.instance.currentUser?.uuid ?: return
        // associateBy keeps the last entry for a repeated userId, so two volumes for user A leave
        // only the later one in the map.
        val volumesMap = volumes.associateBy { it.userId }
        requireBinding().firstSeatView.updateVolumes(volumesMap, currentUserUuid)
        requireBinding().lastSeatView.updateVolumes(volumesMap, currentUserUuid)
        requireBinding().seatsLayout.updateVolumes(volumesMap, currentUserUuid)
    }
    
    // 小窗口模式
    fun setMiniMode(miniMode: Boolean) {
        requireBinding().firstSeatView.setMiniMode(miniMode)
        requireBinding().lastSeatView.setMiniMode(miniMode)
        requireBinding().seatsLayout.setMiniMode(miniMode)
    }
}
