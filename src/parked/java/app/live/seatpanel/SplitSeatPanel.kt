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

    override fun bind(binding: LiveSeatsChatBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // An occupied seat reports its seat info. An empty presenter or co-live seat calls
        // onFinish, while an empty honor guest seat calls onShow.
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

    override fun setMiniMode(miniMode: Boolean) {
        binding.presenterSeatView.setCompact(miniMode)
        binding.alvoVanSeatView.setCompact(miniMode)
        binding.coLiveSeatLayout.setMiniMode(miniMode)
    }

    override fun setMute(mute: Boolean) {
        // With no signed-in user, nothing is updated.
        val uuid = UserSession.getInstance().getCurrentUser()?.uuid ?: return
        binding.presenterSeatView.updateMicStateForUser(uuid, mute)
        binding.alvoVanSeatView.updateMicStateForUser(uuid, mute)
        binding.coLiveSeatLayout.findSeatView(uuid)?.updateMicStateForUser(uuid, mute)
    }

    override fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        // The first side view that accepts the effect plays it. The co-live layout only gets it
        // when neither side view does.
        if (binding.presenterSeatView.tryPlayFlyMic(flyMicEffect)) return
        if (binding.alvoVanSeatView.tryPlayFlyMic(flyMicEffect)) return
        binding.coLiveSeatLayout.showFlyMicEffect(flyMicEffect)
    }

    /**
     * Needs at least two seats, since index 0 or an empty list would throw. Example with [A, B, C,
     * D]: A goes to the presenter view as index 0, D to the honor guest view as index 3, and [B,
     * C] to the co-live layout. Two seats leave the middle empty.
     */
    override fun updateSeats(seats: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        // 第一个位和最后一个位
        val start = seats[0]
        val end = seats.takeLast(1).first()

        // 中间位
        val medium = seats.subList(1, seats.size - 1).toList()

        // 设置两边的
        binding.presenterSeatView.bindSeat(0, start, canInviteCoLive, isCurrentUserInSeat)
        binding.alvoVanSeatView.bindSeat(seats.size - 1, end, canInviteCoLive, isCurrentUserInSeat)
        binding.coLiveSeatLayout.updateSeats(medium, canInviteCoLive, isCurrentUserInSeat)
    }

    override fun setMutedUsers(muteUserUuids: Collection<String>) {
        val uuid = UserSession.getInstance().getCurrentUser()?.uuid ?: return
        binding.presenterSeatView.updateMuteState(muteUserUuids, uuid)
        binding.alvoVanSeatView.updateMuteState(muteUserUuids, uuid)
        binding.coLiveSeatLayout.updateMuteState(muteUserUuids, uuid)
    }

    override fun updateVolume(volume: RtcUserVolume) {
        binding.presenterSeatView.onVolumeChanged(volume)
        binding.alvoVanSeatView.onVolumeChanged(volume)
        // The side views receive every volume. The middle layout only gets it when one of its
        // seats holds volume.userId.
        binding.coLiveSeatLayout.findSeatView(volume.userId)?.onVolumeChanged(volume)
    }

    override fun setStreamers(streamerUuids: List<String>) {
        binding.presenterSeatView.playWelcomeEffectForStreamers(streamerUuids)
        binding.coLiveSeatLayout.setStreamers(streamerUuids)
    }

    override fun updateVolumes(volumes: Collection<RtcUserVolume>) {
        val uuid = UserSession.getInstance().getCurrentUser()?.uuid ?: return

        // 映射音量
        val next = volumes
            .associateBy({ it.userId }, { it })

        // 更新各坐位
        binding.presenterSeatView.onVolumeMapChanged(next, uuid)
        binding.alvoVanSeatView.onVolumeMapChanged(next, uuid)
        binding.coLiveSeatLayout.updateVolumes(next, uuid)
    }

    override fun getSeatRect(userUuid: String): Rect? {
        // The two side seats are checked before the middle layout. Returns null when no seat holds
        // this user.
        return if (binding.presenterSeatView.streamSeatInfo?.userUuid == userUuid) {
            binding.presenterSeatView.getAvatarRectInWindow()
        } else if (binding.alvoVanSeatView.streamSeatInfo?.userUuid == userUuid) {
            binding.alvoVanSeatView.getAvatarRectInWindow()
        } else {
            binding.coLiveSeatLayout.findSeatView(userUuid)?.getAvatarRectInWindow()
        }
    }

    override fun setCurrentUser(currentUser: UserProfile) {
        binding.presenterSeatView.setCurrentUser(currentUser)
        binding.alvoVanSeatView.setCurrentUser(currentUser)
        binding.coLiveSeatLayout.setCurrentUser(currentUser)
    }

    override fun playAnimation(animationAssetUrl: String) {
        binding.presenterSeatView.playSoundWaveEffect(animationAssetUrl)
        binding.alvoVanSeatView.playSoundWaveEffect(animationAssetUrl)
        binding.coLiveSeatLayout.playAnimation(animationAssetUrl)
    }

    override fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        binding.presenterSeatView.updateScoreFromSeatMap(currentSeatMap)
        binding.alvoVanSeatView.updateScoreFromSeatMap(currentSeatMap)
        binding.coLiveSeatLayout.updateSeatMap(currentSeatMap)
    }

    override fun onCurrentUserChanged(currentUser: UserProfile) {
        binding.presenterSeatView.updateSeatUser(currentUser)
        binding.alvoVanSeatView.updateSeatUser(currentUser)
        binding.coLiveSeatLayout.onCurrentUserChanged(currentUser)
    }

    override fun showAnimation(animationAssetUrl: String) {
        binding.presenterSeatView.playSofaEffect(animationAssetUrl)
        binding.alvoVanSeatView.playSofaEffect(animationAssetUrl)
        binding.coLiveSeatLayout.showAnimation(animationAssetUrl)
    }
}
