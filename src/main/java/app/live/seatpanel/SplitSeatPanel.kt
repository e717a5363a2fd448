/*
 * Splits the seats across three views: presenterSeatView holds the first seat, alvoVanSeatView
 * holds the last, and coLiveSeatLayout holds those in between. bind wires clicks from all three
 * views to the PkActions callback. Every later call reads the binding, so bind must come first.
 * Each update fans out to the three views. For per-user updates the middle layout gets the call
 * only for the seat found by uuid, while the two side views always receive it. Mute updates and
 * both volume updates stop early when UserSession has no current user.
 */
package app.live.seatpanel

import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.lanravel.binding.LiveSeatsChatBinding
import app.rtc.RtcUserVolume
import live.seat.model.Seat
import app.session.UserSession
import app.dialog2.ViewBindingObserver

/**
 * 分离坐位面板。
 */
class SplitSeatPanel(private val callback: PkActions) : ViewBindingObserver<LiveSeatsChatBinding>(), LiveSeatView2 {

    /**
     * User-seat clicks on any view go to onSeatStreamChanged. Empty-seat clicks call onFinish on
     * the presenter and middle views but onShow on the alvoVan view.
     */
    override fun bind(binding: LiveSeatsChatBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.presenterSeatView.run {
            userSeatClickListener = { seatInfo ->
                callback.onSeatStreamChanged(seatInfo)
            }
            emptySeatClickListener = {
                callback.onFinish()
            }
        }
        binding.alvoVanSeatView.run {
            userSeatClickListener = { seatInfo ->
                callback.onSeatStreamChanged(seatInfo)
            }
            emptySeatClickListener = {
                callback.onShow()
            }
        }
        binding.coLiveSeatLayout.run {
            emptySeatClickListener = {
                callback.onFinish()
            }
            userSeatClickListener = { seatInfo ->
                callback.onSeatStreamChanged(seatInfo)
            }
        }
    }

    /**
     * All three views share one mini mode; the side views take it through setCompact.
     */
    override fun setMiniMode(miniMode: Boolean) {
        requireBinding().presenterSeatView.setCompact(miniMode)
        requireBinding().alvoVanSeatView.setCompact(miniMode)
        requireBinding().coLiveSeatLayout.setMiniMode(miniMode)
    }

    override fun setMute(mute: Boolean) {
        // Only the current user's mic state changes, and nothing happens without one. The middle
        // layout is skipped when that user has no seat there.
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().presenterSeatView.updateMicStateForUser(uuid, mute)
        requireBinding().alvoVanSeatView.updateMicStateForUser(uuid, mute)
        requireBinding().coLiveSeatLayout.findSeatView(uuid)?.updateMicStateForUser(uuid, mute)
    }

    override fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        // Views are tried in order (presenter, alvoVan, then the middle layout), and later views
        // are not tried once one returns true.
        if (requireBinding().presenterSeatView.tryPlayFlyMic(flyMicEffect)) return
        if (requireBinding().alvoVanSeatView.tryPlayFlyMic(flyMicEffect)) return
        requireBinding().coLiveSeatLayout.tryPlayFlyMic(flyMicEffect)
    }

    /**
     * Needs at least two seats: seats[0] fails on an empty list, and subList(1, 0) fails on a
     * single seat. For [A, B, C, D], A is bound at index 0, D at index 3, and a copied [B, C] goes
     * to the middle layout.
     */
    override fun updateSeats(seats: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        // 第一个位和最后一个位
        val start = seats[0]
        val end = seats.takeLast(1).first()

        // 中间位
        val medium = seats.subList(1, seats.size - 1).toList()

        // 设置两边的
        requireBinding().presenterSeatView.bindSeat(0, start, canInviteCoLive, isCurrentUserInSeat)
        requireBinding().alvoVanSeatView.bindSeat(seats.size - 1, end, canInviteCoLive, isCurrentUserInSeat)
        requireBinding().coLiveSeatLayout.updateSeats(medium, canInviteCoLive, isCurrentUserInSeat)
    }

    override fun setMutedUsers(muteUserUuids: Collection<String>) {
        // Without a current user no view is updated; each view receives the full muted set
        // together with the current user's uuid.
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().presenterSeatView.updateMuteState(muteUserUuids, uuid)
        requireBinding().alvoVanSeatView.updateMuteState(muteUserUuids, uuid)
        requireBinding().coLiveSeatLayout.updateMuteState(muteUserUuids, uuid)
    }

    override fun updateVolume(volume: RtcUserVolume) {
        requireBinding().presenterSeatView.onVolumeChanged(volume)
        requireBinding().alvoVanSeatView.onVolumeChanged(volume)
        // Both side views get every volume; the middle layout gets it only for the seat whose uuid
        // matches volume.userId.
        requireBinding().coLiveSeatLayout.findSeatView(volume.userId)?.onVolumeChanged(volume)
    }

    override fun setStreamers(streamerUuids: List<String>) {
        requireBinding().presenterSeatView.playWelcomeEffectForStreamers(streamerUuids)
        requireBinding().alvoVanSeatView.playWelcomeEffectForStreamers(streamerUuids)
        requireBinding().coLiveSeatLayout.setStreamers(streamerUuids)
    }

    override fun updateVolumes(volumes: Collection<RtcUserVolume>) {
        // Returns before building the map when there is no current user. In the map, associateBy
        // keeps the last entry when two volumes share a userId.
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return

        // 映射音量
        val next = volumes
            .associateBy({ it.userId }, { it })

        // 更新各坐位
        requireBinding().presenterSeatView.onVolumeMapChanged(next, uuid)
        requireBinding().alvoVanSeatView.onVolumeMapChanged(next, uuid)
        requireBinding().coLiveSeatLayout.updateVolumes(next, uuid)
    }

    override fun getSeatRect(userUuid: String): Rect? {
        // Side views are checked first. A user in neither of them falls through to the middle
        // layout, which yields null when no seat there has that uuid.
        return if (requireBinding().presenterSeatView.getStreamSeatInfo()?.userUuid == userUuid) {
            requireBinding().presenterSeatView.getAvatarRectInWindow()
        } else if (requireBinding().alvoVanSeatView.getStreamSeatInfo()?.userUuid == userUuid) {
            requireBinding().alvoVanSeatView.getAvatarRectInWindow()
        } else {
            requireBinding().coLiveSeatLayout.findSeatView(userUuid)?.getAvatarRectInWindow()
        }
    }

    override fun setCurrentUser(currentUser: UserProfile) {
        requireBinding().presenterSeatView.updateSoundWaveUser(currentUser)
        requireBinding().alvoVanSeatView.updateSoundWaveUser(currentUser)
        requireBinding().coLiveSeatLayout.setCurrentUser(currentUser)
    }

    override fun playAnimation(animationAssetUrl: String) {
        // Here playAnimation drives the sound-wave effect on the side views, while showAnimation
        // drives the sofa effect.
        requireBinding().presenterSeatView.playSoundWaveEffect(animationAssetUrl)
        requireBinding().alvoVanSeatView.playSoundWaveEffect(animationAssetUrl)
        requireBinding().coLiveSeatLayout.playAnimation(animationAssetUrl)
    }

    override fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        // All three views read scores from the same map keyed by String.
        requireBinding().presenterSeatView.updateScoreFromSeatMap(currentSeatMap)
        requireBinding().alvoVanSeatView.updateScoreFromSeatMap(currentSeatMap)
        requireBinding().coLiveSeatLayout.updateSeatMap(currentSeatMap)
    }

    override fun onCurrentUserChanged(currentUser: UserProfile) {
        // Unlike setCurrentUser, which updates the sound-wave user, this replaces the seat user on
        // each view.
        requireBinding().presenterSeatView.updateSeatUser(currentUser)
        requireBinding().alvoVanSeatView.updateSeatUser(currentUser)
        requireBinding().coLiveSeatLayout.onCurrentUserChanged(currentUser)
    }

    override fun showAnimation(animationAssetUrl: String) {
        requireBinding().presenterSeatView.playSofaEffect(animationAssetUrl)
        requireBinding().alvoVanSeatView.playSofaEffect(animationAssetUrl)
        requireBinding().coLiveSeatLayout.showAnimation(animationAssetUrl)
    }
}
