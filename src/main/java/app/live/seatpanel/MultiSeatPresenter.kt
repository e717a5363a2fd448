/*
 * Fans each LiveSeatView2 call out to the three seat views of LiveSeatsBinding and sends their
 * click events to a PkActions callback. bind must run before any other method, because every other
 * method reads the views through requireBinding(). setMute, setMutedUsers and updateVolumes read
 * the signed-in user's uuid from UserSession and return without touching any view when there is no
 * current user. Lookups for one user, such as getSeatRect and the fly-mic effect, check
 * presenterSeatView first, then alvoVanSeatView, and fall back to seatsLayout.
 */
package app.live.seatpanel

import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.rtc.RtcUserVolume
import app.session.UserSession
import app.lanravel.binding.LiveSeatsBinding
import live.seat.model.Seat

/**
 * Seats are split across three views: the first seat goes to presenterSeatView, the last to
 * alvoVanSeatView, and everything between to seatsLayout.
 */
class MultiSeatPresenter(private val callback: PkActions) :
    ViewBindingObserver<LiveSeatsBinding>(), LiveSeatView2 {

    /**
     * Clicks on an occupied seat go to onSeatStreamChanged in all three views. Empty-seat clicks
     * call onFinish for presenterSeatView and seatsLayout, but onShow for alvoVanSeatView.
     */
    override fun bind(binding: LiveSeatsBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.presenterSeatView.apply {
            // Inside apply the receiver is the view, so the qualified this makes sure the
            // presenter's callback is used.
            userSeatClickListener = this@MultiSeatPresenter.callback::onSeatStreamChanged
            emptySeatClickListener = {
                this@MultiSeatPresenter.callback.onFinish()
            }
        }
        binding.alvoVanSeatView.apply {
            userSeatClickListener = this@MultiSeatPresenter.callback::onSeatStreamChanged
            emptySeatClickListener = {
                this@MultiSeatPresenter.callback.onShow()
            }
        }
        binding.seatsLayout.apply {
            emptySeatClickListener = {
                this@MultiSeatPresenter.callback.onFinish()
            }
            userSeatClickListener = this@MultiSeatPresenter.callback::onSeatStreamChanged
        }
    }

    /**
     * The two single seat views take setCompact, while the layout of middle seats has its own
     * setMiniMode.
     */
    override fun setMiniMode(miniMode: Boolean) {
        requireBinding().presenterSeatView.setCompact(miniMode)
        requireBinding().alvoVanSeatView.setCompact(miniMode)
        requireBinding().seatsLayout.setMiniMode(miniMode)
    }

    override fun setMute(mute: Boolean) {
        // The two single seat views are always given the uuid, but seatsLayout is only updated
        // when findSeatView finds a seat for that user.
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().apply {
            presenterSeatView.updateMicStateForUser(currentUserUuid, mute)
            alvoVanSeatView.updateMicStateForUser(currentUserUuid, mute)
            seatsLayout.findSeatView(currentUserUuid)?.updateMicStateForUser(currentUserUuid, mute)
        }
    }

    override fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        // The chain stops at the first single view that reports true, so seatsLayout is tried only
        // when neither of them played the effect. Its result is ignored.
        if (requireBinding().presenterSeatView.tryPlayFlyMic(flyMicEffect)) return
        if (requireBinding().alvoVanSeatView.tryPlayFlyMic(flyMicEffect)) return
        requireBinding().seatsLayout.tryPlayFlyMic(flyMicEffect)
    }

    override fun updateSeats(
        seats: List<Seat>,
        canInviteCoLive: Boolean,
        isCurrentUserInSeat: Boolean
    ) {
        // Needs at least two seats; with fewer nothing is bound.
        if (seats.size < 2) return
        val first = seats[0] // 主持人
        // This is the same element as seats.last(). Because the size check above guarantees at
        // least two seats, it is never the same element as first.
        val last = seats.takeLast(1).first() // 荣耀嘉宾

        // subList is a view backed by seats, so toList copies it. For five seats, first is index
        // 0, last is index 4 and middle holds indices 1 to 3. With exactly two seats, middle is
        // empty.
        val middle = seats.subList(1, seats.size - 1).toList()

        requireBinding().presenterSeatView.bindSeat(0, first, canInviteCoLive, isCurrentUserInSeat)

        // The last seat is bound with its position in the full list, for example 4 when there are
        // five seats.
        requireBinding().alvoVanSeatView.bindSeat(
            seats.size - 1,
            last,
            canInviteCoLive,
            isCurrentUserInSeat
        )

        requireBinding().seatsLayout.updateSeats(middle, canInviteCoLive, isCurrentUserInSeat)

    }

    override fun setMutedUsers(muteUserUuids: Collection<String>) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().apply {
            presenterSeatView.updateMuteState(muteUserUuids, currentUserUuid)
            alvoVanSeatView.updateMuteState(muteUserUuids, currentUserUuid)
            seatsLayout.updateMuteState(muteUserUuids, currentUserUuid)
        }
    }

    /**
     * Both single views receive every volume event. seatsLayout only forwards it to the seat whose
     * user matches volume.userId.
     */
    override fun updateVolume(volume: RtcUserVolume) {
        requireBinding().apply {
            presenterSeatView.onVolumeChanged(volume)
            alvoVanSeatView.onVolumeChanged(volume)
            seatsLayout.findSeatView(volume.userId)?.onVolumeChanged(volume)
        }
    }

    override fun setStreamers(streamerUuids: List<String>) {
        requireBinding().apply {
            presenterSeatView.playWelcomeEffectForStreamers(streamerUuids)
            alvoVanSeatView.playWelcomeEffectForStreamers(streamerUuids)
            seatsLayout.setStreamers(streamerUuids)
        }
    }

    override fun updateVolumes(volumes: Collection<RtcUserVolume>) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        // If two entries share a userId, associateBy keeps the later one.
        val volumeMap = volumes.associateBy { it.userId }
        requireBinding().apply {
            presenterSeatView.onVolumeMapChanged(volumeMap, currentUserUuid)
            alvoVanSeatView.onVolumeMapChanged(volumeMap, currentUserUuid)
            seatsLayout.updateVolumes(volumeMap, currentUserUuid)
        }
    }

    /**
     * A view with no stream seat yields null for userUuid, so its comparison is false and the next
     * view is checked. The result is null when no view holds the user.
     */
    override fun getSeatRect(userUuid: String): Rect? {
        return if (requireBinding().presenterSeatView.getStreamSeatInfo()?.userUuid == userUuid) {
            requireBinding().presenterSeatView.getAvatarRectInWindow()
        } else {
            if (requireBinding().alvoVanSeatView.getStreamSeatInfo()?.userUuid == userUuid) {
                requireBinding().alvoVanSeatView.getAvatarRectInWindow()
            } else {
                requireBinding().seatsLayout.findSeatView(userUuid)?.getAvatarRectInWindow()
            }
        }
    }

    override fun setCurrentUser(currentUser: UserProfile) {
        requireBinding().apply {
            presenterSeatView.updateSoundWaveUser(currentUser)
            alvoVanSeatView.updateSoundWaveUser(currentUser)
            seatsLayout.setCurrentUser(currentUser)
        }
    }

    /**
     * Here the single views play a sound-wave effect, while showAnimation below plays a sofa
     * effect with the same kind of asset url.
     */
    override fun playAnimation(animationAssetUrl: String) {
        requireBinding().apply {
            presenterSeatView.playSoundWaveEffect(animationAssetUrl)
            alvoVanSeatView.playSoundWaveEffect(animationAssetUrl)
            seatsLayout.playAnimation(animationAssetUrl)
        }
    }

    override fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        requireBinding().apply {
            presenterSeatView.updateScoreFromSeatMap(currentSeatMap)
            alvoVanSeatView.updateScoreFromSeatMap(currentSeatMap)
            seatsLayout.updateSeatMap(currentSeatMap)
        }
    }

    /**
     * Unlike setCurrentUser, which updates the sound-wave user, this updates the seat user in each
     * view.
     */
    override fun onCurrentUserChanged(currentUser: UserProfile) {
        requireBinding().apply {
            presenterSeatView.updateSeatUser(currentUser)
            alvoVanSeatView.updateSeatUser(currentUser)
            seatsLayout.onCurrentUserChanged(currentUser)
        }
    }

    override fun showAnimation(animationAssetUrl: String) {
        requireBinding().apply {
            presenterSeatView.playSofaEffect(animationAssetUrl)
            alvoVanSeatView.playSofaEffect(animationAssetUrl)
            seatsLayout.showAnimation(animationAssetUrl)
        }
    }
}
