/*
 * Splits the live room's seat row into a first seat view, a last seat view and a layout holding
 * the seats in between, and forwards each update to all three. Most methods pass a call on
 * unchanged. Lookups by user id check the first and last views before asking the layout, and the
 * current-user updates return early when no user is logged in. onBind wires every seat click to
 * the callback passed in. All methods use requireBinding, so they need a bound view.
 */
package app.lanravel.real.ui.live.streaming.seats

import app.decor.DecorationWidget
import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import databinding.LiveStreamingSeatsBinding
import listener.PkSeatCallback
import app.session.UserSession
import app.decor.UserProfile
import seat.LiveSeat
import audio.UserVolume

/**
 * 直播间麦位和飞屏显示组件
 *
 * 组合麦位显示和飞屏动画功能，提供统一的 API 接口
 */
class LiveStreamingSeatsChatComponent(private val callback: PkSeatCallback) :
    ComponentBinding<LiveStreamingSeatsBinding>() {

    /**
     * 更新麦位显示
     */
    fun updateSeats(
        seats: List<LiveSeat>,
        canInviteCoLive: Boolean,
        isCurrentUserInSeat: Boolean,
        isInPlayMode: Boolean
    ) {
        // Needs at least two seats: an empty list fails here, and a single seat makes subList(1,
        // 0) throw. With five seats, index 0 goes to the first view, index 4 to the last view and
        // indices 1 to 3 to the layout, which gets no index. toList copies the middle range out of
        // the original list.
        val first = seats[0]
        val last = seats.takeLast(1).first()
        val others = seats.subList(1, seats.size - 1).toList()
        requireBinding().firstSeatView.setSeat(
            0,
            first,
            canInviteCoLive,
            isCurrentUserInSeat,
            isInPlayMode
        )
        requireBinding().lastSeatView.setSeat(
            seats.size - 1,
            last,
            canInviteCoLive,
            isCurrentUserInSeat,
            isInPlayMode
        )
        requireBinding().seatsLayout.setSeats(
            others,
            canInviteCoLive,
            isCurrentUserInSeat,
            isInPlayMode
        )
    }

    /**
     * 播放飞屏效果
     */
    fun playFlyMicEffect(flyMicEffect: DecorationWidget.Entrance) {
        // The first view that reports it handled the effect stops the chain, so the order is first
        // seat, then last seat, then the middle layout.
        if (requireBinding().firstSeatView.playFlyMicEffect(flyMicEffect)) {
            return
        }
        if (requireBinding().lastSeatView.playFlyMicEffect(flyMicEffect)) {
            return
        }
        requireBinding().seatsLayout.playFlyMicEffect(flyMicEffect)
    }

    fun loadAnimation(animationAssetUrl: String) {
        requireBinding().firstSeatView.loadAnimation(animationAssetUrl)
        requireBinding().lastSeatView.loadAnimation(animationAssetUrl)
        requireBinding().seatsLayout.loadAnimation(animationAssetUrl)
    }

    fun updateCurrentSeats(
        currentSeatMap: Map<String, LiveSeat.LiveSeatInfo?>,
        isInPlayMode: Boolean
    ) {
        requireBinding().firstSeatView.updateCurrentSeats(currentSeatMap, isInPlayMode)
        requireBinding().lastSeatView.updateCurrentSeats(currentSeatMap, isInPlayMode)
        requireBinding().seatsLayout.updateCurrentSeats(currentSeatMap, isInPlayMode)

    }

    fun updateStreamers(streamerUuids: List<String>) {
        requireBinding().firstSeatView.updateStreamers(streamerUuids)
        requireBinding().lastSeatView.updateStreamers(streamerUuids)
        requireBinding().seatsLayout.updateStreamers(streamerUuids)
    }

    fun getSeatRect(userUuid: String): Rect? {
        // When the same user matches both ends, the first seat wins; null comes back if no seat
        // holds the user.
        if (requireBinding().firstSeatView.streamSeatInfo?.userUuid == userUuid) {
            return requireBinding().firstSeatView.seatRect()
        } else if (requireBinding().lastSeatView.streamSeatInfo?.userUuid == userUuid) {
            return requireBinding().lastSeatView.seatRect()
        } else {
            val seatView = requireBinding().seatsLayout.findSeatView(userUuid)
            return seatView?.seatRect()
        }
    }

    /**
     * 更新当前用户信息
     */
    fun updateCurrentUser(currentUser: UserProfile) {
        requireBinding().firstSeatView.updateCurrentUser(currentUser)
        requireBinding().lastSeatView.updateCurrentUser(currentUser)
        requireBinding().seatsLayout.updateCurrentUser(currentUser)
    }

    override fun onBind(binding: LiveStreamingSeatsBinding, lifecycleOwner: LifecycleOwner) {
        super.onBind(binding, lifecycleOwner)
        binding.firstSeatView.setUserSeatClickListener {
            callback.onUserSeatClick(it)
        }
        // Empty first and middle seats share onEmptySeatClick, while the empty last seat reports
        // through onEmptyLastSeatClick; taps on occupied seats all go to onUserSeatClick.
        binding.firstSeatView.setEmptySeatClickListener { callback.onEmptySeatClick() }
        binding.lastSeatView.setUserSeatClickListener {
            callback.onUserSeatClick(it)
        }
        binding.lastSeatView.setEmptySeatClickListener { callback.onEmptyLastSeatClick() }

        binding.seatsLayout.setEmptySeatClickListener { callback.onEmptySeatClick() }
        binding.seatsLayout.setUserSeatClickListener {
            callback.onUserSeatClick(it)
        }
    }

    fun setUserDisabled(disable: Boolean) {
        // Nothing changes when no user is logged in. The end views always get the call, but in the
        // layout only the seat found for this user is touched.
        val currentUserId =
            UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().firstSeatView.setUserDisabled(currentUserId, disable)
        requireBinding().lastSeatView.setUserDisabled(currentUserId, disable)
        val streamerView = requireBinding().seatsLayout.findSeatView(currentUserId)
        streamerView?.setUserDisabled(currentUserId, disable)
    }

    fun updateVolume(volume: UserVolume) {
        requireBinding().firstSeatView.updateVolume(volume)
        requireBinding().lastSeatView.updateVolume(volume)
        // Unlike the batch volume update, this needs no logged-in user and is keyed by the
        // volume's own user id.
        val streamerView = requireBinding().seatsLayout.findSeatView(volume.userId)
        streamerView?.updateVolume(volume)
    }

    fun updateDisabledUsers(disableUserUuids: Set<String>) {
        val currentUserId =
            UserSession.getInstance().currentUser?.uuid ?: return
        requireBinding().firstSeatView.updateDisabledUsers(disableUserUuids, currentUserId)
        requireBinding().lastSeatView.updateDisabledUsers(disableUserUuids, currentUserId)
        requireBinding().seatsLayout.updateDisabledUsers(disableUserUuids, currentUserId)
    }

    fun updateVolumes(volumes: List<UserVolume>) {
        val currentUserId =
            UserSession.getInstance().currentUser?.uuid ?: return
        // If a user id appears more than once, the last entry in the list wins; an empty list
        // still reaches every view as an empty map.
        val volumeMap = volumes.associateBy { it.userId }
        requireBinding().firstSeatView.updateVolumes(volumeMap, currentUserId)
        requireBinding().lastSeatView.updateVolumes(volumeMap, currentUserId)
        requireBinding().seatsLayout.updateVolumes(volumeMap, currentUserId)
    }

    fun setMiniMode(miniMode: Boolean) {
        requireBinding().firstSeatView.setMiniMode(miniMode)
        requireBinding().lastSeatView.setMiniMode(miniMode)
        requireBinding().seatsLayout.setMiniMode(miniMode)
    }
}
