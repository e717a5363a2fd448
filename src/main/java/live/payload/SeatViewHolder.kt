/*
 * Adapts one inflated seat-panel layout to a RecyclerView row by forwarding seat, effect, volume
 * and mic updates straight to its LiveSeatView. Clicks go the other way, from the seat view to the
 * PkActions callback: a user-seat click reports that seat, and an empty-seat click calls onShow or
 * onFinish depending on the bound seat's isAlvoVan flag. The mic, mute and volume-map setters need
 * the logged-in user's uuid from UserSession and do nothing while there is none. Holders are built
 * through Factory.create.
 */
package live.payload

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.live.seatpanel.PkActions
import app.rtc.RtcUserVolume
import app.lanravel.real.view.live.seat.LiveSeatView
import app.lanravel.binding.LiveSeatGameBinding2
import live.seat.model.Seat
import app.session.UserSession

class SeatViewHolder(
    private val binding: LiveSeatGameBinding2,
    private val callback: PkActions
) : RecyclerView.ViewHolder(
    binding.root
) {
    init {
        // Set once per holder because neither the callback nor the reported seat depends on which
        // item is bound.
        binding.seatView.userSeatClickListener = { seat: Seat.UserSeat ->
            callback.onSeatStreamChanged(seat)
        }
    }

    fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        binding.seatView.refreshFromSeatMap(currentSeatMap)
    }

    fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        binding.seatView.tryPlayFlyMic(flyMicEffect)
    }

    fun playAnimation(animationAssetUrl: String) {
        binding.seatView.playSoundWaveEffect(animationAssetUrl)
    }

    fun setSeats(seatMap: Map<String, Seat.UserSeat>) {
        binding.seatView.updateScoreFromSeatMap(seatMap)
    }

    fun bindSeat(seatInfo: Seat, position: Int, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        // Reassigned on every bind so the lambda captures the latest seatInfo; a recycled holder
        // then reports the seat it now shows, not the one it was created for.
        binding.seatView.emptySeatClickListener = {
            if (seatInfo.isAlvoVan) {
                callback.onShow()
            } else {
                callback.onFinish()
            }
        }

        val seatView: LiveSeatView = binding.seatView
        seatView.setAlvoVanSeat(seatInfo.isAlvoVan)
        // Positions 0 and 1 both map to seat index 0, and later positions shift down by one; for
        // example, position 3 becomes index 2.
        val seatIndex = if (position == 0) 0 else position - 1
        seatView.bindSeat(seatIndex, seatInfo, canInviteCoLive, isCurrentUserInSeat)
    }

    fun setStreamers(streamerUuids: List<String>) {
        binding.seatView.playWelcomeEffectForStreamers(streamerUuids)
    }

    fun setCurrentUser(currentUser: UserProfile) {
        binding.seatView.updateSoundWaveUser(currentUser)
    }

    fun setMicMute(mute: Boolean) {
        // With no logged-in user, the mic state is left unchanged.
        val userUuid = UserSession.getInstance().currentUser?.uuid ?: return
        binding.seatView.updateMicStateForUser(userUuid, mute)
    }

    fun setVolume(volume: RtcUserVolume) {
        binding.seatView.onVolumeChanged(volume)
    }

    fun setDisabledUsers(disableUserUuids: Collection<String>) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        binding.seatView.updateMuteState(disableUserUuids, currentUserUuid)
    }

    fun setVolumeMap(volumeMap: Map<String, RtcUserVolume>) {
        val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: return
        binding.seatView.onVolumeMapChanged(volumeMap, currentUserUuid)
    }

    companion object Factory {
        fun create(parent: ViewGroup, callback: PkActions): SeatViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself; parent is
            // passed only so layout params resolve.
            val binding = LiveSeatGameBinding2.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SeatViewHolder(binding, callback)
        }
    }
}
