/*
 * Drives the one radioSeatView of LiveRadioSeatsBinding through the same LiveSeatView2 interface,
 * passing each call straight to that view. Only clicks on an occupied seat reach the PkActions
 * callback, because no empty-seat listener is set. Methods that need the signed-in user's uuid
 * return without effect when UserSession has no current user.
 */
package app.live.seatpanel

import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.rtc.RtcUserVolume
import app.session.UserSession
import app.lanravel.binding.LiveRadioSeatsBinding
import live.seat.model.Seat

class SingleSeatPresenter(private val callback: PkActions) :
    ViewBindingObserver<LiveRadioSeatsBinding>(), LiveSeatView2 {

    override fun bind(binding: LiveRadioSeatsBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // Only the occupied-seat listener is set here.
        binding.radioSeatView.userSeatClickListener = {
            callback.onSeatStreamChanged(it)
        }
    }

    override fun setMiniMode(miniMode: Boolean) {
        requireBinding().radioSeatView.setCompact(miniMode)
    }

    override fun setMute(mute: Boolean) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().radioSeatView.updateMicStateForUser(currentUserUuid, mute)
    }

    override fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        // The boolean returned by tryPlayFlyMic is discarded, because there is no other view to
        // fall back to.
        requireBinding().radioSeatView.tryPlayFlyMic(flyMicEffect)
    }

    override fun updateSeats(
        seats: List<Seat>,
        canInviteCoLive: Boolean,
        isCurrentUserInSeat: Boolean
    ) {
        // Non-user seats are skipped. Nothing is bound when the list holds no Seat.UserSeat.
        val userSeats = seats.filterIsInstance<Seat.UserSeat>()
        // The first user seat is always bound at index 0, wherever it sits in the list. For
        // example, with [non-user seat, userA, userB], userA is bound at index 0 and userB is
        // dropped.
        val first = userSeats.firstOrNull() ?: return
        requireBinding().radioSeatView.bindSeat(0, first, canInviteCoLive, isCurrentUserInSeat)
    }

    override fun setMutedUsers(muteUserUuids: Collection<String>) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().radioSeatView.updateMuteState(muteUserUuids, currentUserUuid)
    }

    override fun updateVolume(volume: RtcUserVolume) {
        // Every volume event is passed on, with no check on its userId.
        requireBinding().radioSeatView.onVolumeChanged(volume)
    }

    override fun setStreamers(streamerUuids: List<String>) {
        // The single seat layout has nothing to update for streamers.
    }

    override fun updateVolumes(volumes: Collection<RtcUserVolume>) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        val volumeMap = volumes.associateBy { it.userId }
        requireBinding().radioSeatView.onVolumeMapChanged(volumeMap, currentUserUuid)
    }

    /**
     * userUuid is ignored, so the avatar rect of the one seat is returned for any user.
     */
    override fun getSeatRect(userUuid: String): Rect? {
        return requireBinding().radioSeatView.getAvatarRectInWindow()
    }

    override fun setCurrentUser(currentUser: UserProfile) {
        requireBinding().radioSeatView.updateSoundWaveUser(currentUser)
    }

    override fun playAnimation(animationAssetUrl: String) {
        requireBinding().radioSeatView.playSoundWaveEffect(animationAssetUrl)
    }

    override fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        requireBinding().radioSeatView.updateScoreFromSeatMap(currentSeatMap)
    }

    override fun onCurrentUserChanged(currentUser: UserProfile) {
        requireBinding().radioSeatView.updateSeatUser(currentUser)
    }

    override fun showAnimation(animationAssetUrl: String) {
        requireBinding().radioSeatView.playSofaEffect(animationAssetUrl)
    }
}
