/*
 * Shows the live-room seats in one horizontal RecyclerView and forwards each seat, volume, mute
 * and effect update to a LiveSeatAdapter. bind must run before layoutGameWindow and getSeatRect,
 * which read the binding. The adapter is built on first use, so the other updates reach it even
 * before binding. layoutGameWindow sizes the root from the screen width for known games and
 * records the space above and below the game area in gameWindowInsets. Three interface methods are
 * left empty.
 */
package app.live.seatpanel

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.view.live.seat.LiveSeatView
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.decor.DecorationWidget
import app.decor.UserProfile
import androidx.core.graphics.Insets
import app.lanravel.binding.SeatsGameBinding
import app.rtc.RtcUserVolume
import live.payload.LiveSeatAdapter
import live.seat.model.Seat
import app.util2.DimensionUtils
import app.dialog2.ViewBindingObserver
import app.bitmap.codec.setHeight

class RecyclerSeatPanel(private val callback: PkActions) : ViewBindingObserver<SeatsGameBinding>(), LiveSeatView2 {
    /**
     * 游戏区的窗口插图信息
     */
    var gameWindowInsets: Insets? = null

    /**
     * 坐位适配器
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips synchronization, so the adapter must first be reached from a single thread.
        LiveSeatAdapter(callback)
    }

    override fun bind(binding: SeatsGameBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // 初始化坐位
        val recyclerView = binding.recyclerView
        // Assumes the RecyclerView still has a SimpleItemAnimator, such as the default one; the
        // cast fails on null or another animator type.
        val itemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        // Without this, each partial change, such as a volume or mute update, would cross-fade the
        // item.
        itemAnimator.supportsChangeAnimations = false
        // Seats run left to right in one row, not reversed.
        recyclerView.layoutManager = LinearLayoutManagerFixed(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * 设置坐位互动效果
     */
    fun applySeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        adapter.updatePlayerState(currentSeatMap)
    }

    /**
     * 布局直播间游戏的窗口尺寸和位置
     */
    fun layoutGameWindow(currentSudMgId: String?, topMargin: Int) {
        // A null or non-numeric id becomes null and falls to the unknown branch.
        val gameId = currentSudMgId?.toLongOrNull()
        val aspectRatio = when (gameId) {
            // Only this id has a known ratio: the game is 1.1 times the screen width.
            1704460412809043970L -> {
                1.1f
            }

            else -> {
                // 未知尺寸的游戏
                -1f
            }
        }
        // For unknown games the root height and gameWindowInsets stay as they were.
        if (aspectRatio < 0) return

        // 屏幕尺寸
        val context = requireBinding().root.context
        val display = DimensionUtils.contextHelper(context)

        // 游戏及坐位的尺寸
        val top = DimensionUtils.getDimensionPixelSize(context, R.dimen.live_seat_game_height) + topMargin
        val gameWidth = (display.screenWidth * aspectRatio).toInt()
        val length = DimensionUtils.getDimensionPixelSize(context, R.dimen.live_seat_game_height) + gameWidth
        // Worked example with live_seat_game_height 100, topMargin 50 and a 1000 x 2000 screen:
        // gameWidth 1100, length 1200, top 150, bottom 2000 - 50 - 1200 = 750. The root becomes
        // 1200 high, and the insets become (0, 150, 0, 750).
        val bottom = display.screenHeight - topMargin - length

        // 重新布局游戏窗口容器
        val root = requireBinding().root

        // 布局游戏窗口容器
        root.setHeight(length)

        // 调整游戏边衬尺寸
        gameWindowInsets = Insets.of(0, top, 0, bottom)
    }

    /**
     * 不实现
     */
    @Deprecated("不实现")
    override fun setMiniMode(miniMode: Boolean) {}

    /**
     * 设置麦克风静音
     */
    override fun setMute(mute: Boolean) {
        // Mute and volume for the local user and for remote users go through separate adapter
        // methods.
        adapter.updateLocalMicMute(mute)
    }

    /**
     * 播放麦位氛围动效
     */
    override fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        adapter.playFlyMicEffect(flyMicEffect)
    }

    /**
     * 更新麦位
     */
    override fun updateSeats(seats: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        // 最后一个位放在第二位
        if (seats.size < 2) return
        // With fewer than two seats the early return keeps the adapter's current list. Otherwise
        // the last seat moves to index 1, so [A, B, C, D] is submitted as [A, D, B, C].
        val host = seats.takeLast(1).first()
        val list = seats.subList(0, seats.size - 1).toMutableList()
        list.add(1, host)
        adapter.submitSeats(list, canInviteCoLive, isCurrentUserInSeat)
    }

    /**
     * 设置屏蔽麦位
     */
    override fun setMutedUsers(muteUserUuids: Collection<String>) {
        adapter.updateRemoteMicMute(muteUserUuids)
    }

    /**
     * 更新本地音量
     */
    override fun updateVolume(volume: RtcUserVolume) {
        adapter.updateLocalVolume(volume)
    }

    /**
     * 设置观景的主播
     */
    override fun setStreamers(streamerUuids: List<String>) {
        adapter.updateWelcomeEffect(streamerUuids)
    }

    /**
     * 更新远程音量
     */
    override fun updateVolumes(volumes: Collection<RtcUserVolume>) {
        adapter.updateRemoteVolumes(volumes)
    }

    /**
     * 找到指定麦位的头像位置
     */
    override fun getSeatRect(userUuid: String): Rect? {
        val container = requireBinding().recyclerView
        val count = container.childCount
        // Only children currently attached to the RecyclerView are searched, so a seat scrolled
        // out of view yields null.
        for (i in 0 until count) {
            val item = container.getChildAt(i)
            // Each item must contain R.id.seat_view as a LiveSeatView, or the cast fails.
            val seatView = item.findViewById<View>(R.id.seat_view) as LiveSeatView
            if (seatView.getStreamSeatInfo()?.userUuid == userUuid) {
                return seatView.getAvatarRectInWindow()
            }
        }
        return null
    }

    /**
     * 设置本端用户的音量面板
     */
    override fun setCurrentUser(currentUser: UserProfile) {
        adapter.updateLocalSoundWave(currentUser)
    }

    /**
     * 不实现
     */
    @Deprecated("不实现")
    override fun onCurrentUserChanged(currentUser: UserProfile) {}

    /**
     * 播放气氛特效
     */
    override fun playAnimation(animationAssetUrl: String) {
        adapter.playAnimation(animationAssetUrl)
    }

    /**
     * 不实现
     */
    @Deprecated("不实现")
    override fun showAnimation(animationAssetUrl: String) {}

    /**
     * 更新坐位分数
     */
    override fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        // Takes the same map as applySeatMap but feeds the scores, while applySeatMap feeds the
        // player state.
        adapter.updateScore(currentSeatMap)
    }
}
