/*
 * Shows one seat in a live room: it inflates one of six seat layouts, binds either an occupied or
 * an empty seat, and keeps mic, sound wave, sofa, hat, score, MVP and game-state widgets in step
 * with updates pushed by the caller. setSeatStyle must run first, through the XML attribute or a
 * direct call, because most view accessors read the current binding and throw IllegalAccessError
 * while it is null. Seat effects run one at a time: startEffect shows a PAG file and launches a
 * once-per-second countdown on effectRemainingMillis. When the countdown ends, it clears the
 * effect and pulls the next one from effectQueue. The queue is flushed whenever the bound seat
 * becomes empty or changes seatUuid, so queued effects never carry over to another seat.
 */
package app.lanravel.real.view.live.seat

import app.decor.UserProfile
import app.decor.DecorationWidget.FlyMic
import app.decor.DecorationWidget.Sofa
import app.decor.DecorationWidget.SoundWave
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.badge2.setControllerUrl
import app.badge2.setGuestStreamerLevelIcon
import app.badge2.setGuestUserLevelIcon
import app.config.CacheDirectories
import app.format.NumberFormatter
import app.rtc.RtcUserVolume
import app.util2.DimensionUtils.dpToPx
import app.util2.DimensionUtils.dpToPxInt
import app.util2.DimensionUtils.getDimensionPixelSize
import compat.ColorCompat
import res.StyleableAttrs
import app.lanravel.binding.LiveSeatChatBinding
import app.lanravel.binding.LiveSeatGameBinding
import app.lanravel.binding.LiveSeatHatBinding
import app.lanravel.binding.LiveSeatPkLargeBinding
import app.lanravel.binding.LiveSeatPkSmallBinding
import app.lanravel.binding.LiveSeatRadioBinding
import app.lanravel.real.belmenex.base.BelmeNexCore.PlayerState
import app.lanravel.real.view.avatar.AvatarWidgetView
import app.lanravel.real.view.live.seat.LiveSeatView.SeatEffect.RemoteSeatEffect
import app.lanravel.real.view.live.seat.LiveSeatView.SeatEffect.WelcomeSeatEffect
import app.image.WebUrlBuilder.ImageUrlHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import li.etc.skywidget.cardlayout.CardFrameLayout
import java.util.concurrent.LinkedBlockingDeque
import org.libpag.PAGImageView
import live.seat.model.Seat
import live.seat.model.Seat.EmptySeat
import live.seat.model.Seat.UserSeat
import app.lanravel.real.R

/**
 * The seat data lives in seatInfo, which is null for an empty seat. Every public update method
 * returns early or hides its widget when it is null, so callers may broadcast updates to all seats
 * without filtering.
 */
class LiveSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last hat uuid applied, kept so that updateHatImage can skip reloading the same image on
     * every score refresh.
     */
    private var hatImageUuid: String? = null
    /**
     * Countdown for the running effect, lowered by 1000 each second by the job in startEffect.
     * Extensions add to it, and clearEffect zeroes it.
     */
    private var effectRemainingMillis: Long = 0

    var userSeatClickListener: ((Seat.UserSeat) -> Unit)? = null
    var emptySeatClickListener: (() -> Unit)? = null
    /**
     * Holds -1 until a known style has been inflated. It is compared against the LIVE_SEAT_STYLE_
     * constants everywhere below.
     */
    private var seatStyle: Int = -1
    private var alvoVan: Boolean = false
    private var teammate: Boolean = false
    private var compact: Boolean = false
    /**
     * Pending effects, played in FIFO order by playNextEffect. offerFirst is used only to resume
     * an interrupted remote effect ahead of the others.
     */
    private val effectQueue = LinkedBlockingDeque<SeatEffect>()
    private var seatInfo: UserSeat? = null
    /**
     * Non-null while an effect is showing. playNextEffect treats it as a lock and does nothing
     * while it is set.
     */
    private var currentEffect: SeatEffect? = null
    private var effectJob: Job? = null

    private var seatBinding: ViewBinding? = null

    /**
     * Attribute indices 2, 0 and 1 are the style, the alvoVan flag and the teammate flag. The
     * flags are assigned before setSeatStyle so that its closing setAlvoVanSeat call colours the
     * new views from them.
     */
    init {
        var style = -1
        context.withStyledAttributes(attrs, StyleableAttrs.LiveSeatView, defStyleAttr, 0) {
            style = getInt(2, -1)
            alvoVan = getBoolean(0, false)
            teammate = getBoolean(1, false)
        }
        if (style != -1) {
            setSeatStyle(style)
        }
    }

    /**
     * Flushes pending effects and stops the countdown only when the seat is vacated or holds a
     * different seatUuid. A refreshed copy of the same seat keeps its queue and its running
     * effect.
     */
    private fun setSeatInfo(value: UserSeat?) {
        if (value == null || value.seatUuid != seatInfo?.seatUuid) {
            effectQueue.clear()
            effectJob?.cancel()
        }
        seatInfo = value
    }

    /**
     * The accessors below map the active binding to a widget. Nullable ones return null for
     * layouts that lack that widget. Non-null ones throw IllegalAccessError when no style has been
     * inflated.
     */
    private val gameStateView: TextView? get() =  (seatBinding as? LiveSeatGameBinding)?.stateView

    private val sofaView: PAGImageView? get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.sofaView
        is LiveSeatChatBinding -> b.sofaView
        is LiveSeatHatBinding -> b.sofaView
        else -> null
    }

    private val alvoVanLevelView: SimpleDraweeView? get() = when (val b = seatBinding) {
        is LiveSeatChatBinding -> b.alvoVanLevelView
        is LiveSeatHatBinding -> b.alvoVanLevelView
        is LiveSeatGameBinding -> b.alvoVanLevelView
        else -> null
    }

    private val pkPunishPagView: PAGImageView? get() = when (val b = seatBinding) {
        is LiveSeatPkLargeBinding -> b.pkPunishView
        is LiveSeatPkSmallBinding -> b.pkPunishView
        else -> null
    }

    private val alvoVanSeatLabel: View? get() = when (val b = seatBinding) {
        is LiveSeatChatBinding -> b.alvoVanSeatLabel
        is LiveSeatHatBinding -> b.alvoVanSeatLabel
        is LiveSeatPkLargeBinding -> b.alvoVanSeatLabel
        is LiveSeatGameBinding -> b.alvoVanSeatLabel
        else -> null
    }

    private val effectView: PAGImageView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.seatEffectView
        is LiveSeatChatBinding -> b.seatEffectView
        is LiveSeatHatBinding -> b.seatEffectView
        is LiveSeatPkLargeBinding -> b.seatEffectView
        is LiveSeatPkSmallBinding -> b.seatEffectView
        is LiveSeatGameBinding -> b.seatEffectView
        else -> throw IllegalAccessError()
    }
    private val soundWaveView: PAGImageView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.soundWaveView
        is LiveSeatChatBinding -> b.soundWaveView
        is LiveSeatHatBinding -> b.soundWaveView
        is LiveSeatPkLargeBinding -> b.soundWaveView
        is LiveSeatPkSmallBinding -> b.soundWaveView
        is LiveSeatGameBinding -> b.soundWaveView
        else -> throw IllegalAccessError()
    }
    private val indexView: TextView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.indexView
        is LiveSeatChatBinding -> b.indexView
        is LiveSeatHatBinding -> b.indexView
        is LiveSeatPkLargeBinding -> b.indexView
        is LiveSeatPkSmallBinding -> b.indexView
        is LiveSeatGameBinding -> b.indexView
        else -> throw IllegalAccessError()
    }
    private val indexLayout: CardFrameLayout get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.indexLayout
        is LiveSeatChatBinding -> b.indexLayout
        is LiveSeatHatBinding -> b.indexLayout
        is LiveSeatPkLargeBinding -> b.indexLayout
        is LiveSeatPkSmallBinding -> b.indexLayout
        is LiveSeatGameBinding -> b.indexLayout
        else -> throw IllegalAccessError()
    }
    private val avatarView: SimpleDraweeView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.avatarView
        is LiveSeatChatBinding -> b.avatarView
        is LiveSeatHatBinding -> b.avatarView
        is LiveSeatPkLargeBinding -> b.avatarView
        is LiveSeatPkSmallBinding -> b.avatarView
        is LiveSeatGameBinding -> b.avatarView
        else -> throw IllegalAccessError()
    }
    private val avatarWidgetView: AvatarWidgetView? get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.avatarWidgetView
        is LiveSeatChatBinding -> b.avatarWidgetView
        is LiveSeatHatBinding -> b.avatarWidgetView
        is LiveSeatGameBinding -> b.avatarWidgetView
        else -> null
    }
    private val joinView: AppCompatImageView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.joinView
        is LiveSeatChatBinding -> b.joinView
        is LiveSeatHatBinding -> b.joinView
        is LiveSeatPkLargeBinding -> b.joinView
        is LiveSeatPkSmallBinding -> b.joinView
        is LiveSeatGameBinding -> b.joinView
        else -> throw IllegalAccessError()
    }
    private val hatImageView: SimpleDraweeView? get() = when (val b = seatBinding) {
        is LiveSeatHatBinding -> b.hatImageView
        else -> null
    }
    private val scoreView: TextView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.scoreView
        is LiveSeatChatBinding -> b.scoreView
        is LiveSeatHatBinding -> b.scoreView
        is LiveSeatPkLargeBinding -> b.scoreView
        is LiveSeatPkSmallBinding -> b.scoreView
        is LiveSeatGameBinding -> b.scoreView
        else -> throw IllegalAccessError()
    }
    private val nameView: TextView? get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.nameView
        is LiveSeatChatBinding -> b.nameView
        is LiveSeatHatBinding -> b.nameView
        is LiveSeatPkLargeBinding -> b.nameView
        is LiveSeatPkSmallBinding -> b.nameView
        else -> null
    }
    private val micDisableView: ImageView get() = when (val b = seatBinding) {
        is LiveSeatRadioBinding -> b.micDisableView
        is LiveSeatChatBinding -> b.micDisableView
        is LiveSeatHatBinding -> b.micDisableView
        is LiveSeatPkLargeBinding -> b.micDisableView
        is LiveSeatPkSmallBinding -> b.micDisableView
        is LiveSeatGameBinding -> b.micDisableView
        else -> throw IllegalAccessError()
    }
    private val pkMVPImageView: ImageView? get() = when (val b = seatBinding) {
        is LiveSeatPkLargeBinding -> b.pkMvpView
        is LiveSeatPkSmallBinding -> b.pkMvpView
        else -> null
    }


    /**
     * Returns false when the seat is empty, the mic belongs to another seat, or it has no pagFile.
     * Otherwise it returns true, whether the effect starts now, is extended, or is queued.
     */
    fun tryPlayFlyMic(flyMic: FlyMic): Boolean {
        val seatInfo = seatInfo ?: return false
        val effect = currentEffect
        if (flyMic.seatUuid != seatInfo.seatUuid) {
            return false
        }
        val pagFile = flyMic.pagFile ?: return false
        val newEffect = RemoteSeatEffect(pagFilePath = pagFile.absolutePath)
        when {
            effect == null -> {
                // 当前无动效，立即播放
                startEffect(newEffect)
            }

            // 当前有相同动效，延长播放时间
            effect is RemoteSeatEffect -> {
                // Re-sending the running file extends it instead of restarting the queue. For
                // example, with 20000 ms left, startEffect sets 60000 + 20000 = 80000 ms.
                if (effect.pagFilePath == newEffect.pagFilePath) {
                    startEffect(newEffect, effectRemainingMillis)
                } else {
                    // 不同动效，排入队列
                    effectQueue.offer(newEffect)
                }
            }

            else -> {
                // 欢迎动效，排入队列
                effectQueue.offer(newEffect)
            }
        }
        return true
    }

    /**
     * The map is looked up by the seated user's uuid. A user missing from the map leaves the seat
     * untouched, and the game state is refreshed only when the user is present.
     */
    fun refreshFromSeatMap(seatMap: Map<String, UserSeat>) {
        val seatInfo = seatInfo ?: return  // 空位，无需更新
        val userSeat = seatMap[seatInfo.userUuid] ?: return // 座位为空
        if (this.seatInfo != userSeat) {
            // 更新座位
            setSeatInfo(userSeat)
        }
        updateGameStateView()
    }

    fun updateHatImage(hatImageUuid: String?) {
        // Hats apply only when isChatStyle is true, which holds only for LIVE_SEAT_STYLE_CHAT_HAT.
        // Any other style clears the cached uuid so that a later switch reloads the hat.
        if (!isChatStyle()) {
            this.hatImageUuid = null
            hatImageView?.isVisible = false
            return
        }
        if (this.hatImageUuid == hatImageUuid) return
        this.hatImageUuid = hatImageUuid
        if (hatImageUuid.isNullOrEmpty()) {
            hatImageView?.isVisible = false
            return
        }
        hatImageView?.isVisible = true
        // The hat is drawn wider than the avatar. For example, a 138 px avatar gives (138 *
        // 1.4).toInt() = 193 px, used both for the URL width and for the controller size.
        val size = (avatarWidth * 1.4f).toInt()
        hatImageView?.setControllerUrl(
            ImageUrlHelper.buildUrlForWidth(hatImageUuid, size),
            size,
            size
        )
    }

    fun updateAlvoVanLevel(seatInfo: UserSeat?) {
        if (seatInfo == null) {
            alvoVanLevelView?.isVisible = false
            return
        }
        // The seat's own level wins over the user's account level. When both are empty, the badge
        // is hidden.
        val seatLevel = seatInfo.alvoVanLevel
        val userLevel = seatInfo.roleUser.user.liveAlvoVanLevel
        when {
            !seatLevel.isNullOrEmpty() -> alvoVanLevelView?.setGuestStreamerLevelIcon(seatLevel)
            !userLevel.isNullOrEmpty() -> alvoVanLevelView?.setGuestUserLevelIcon(userLevel)
            else -> alvoVanLevelView?.isVisible = false
        }
    }

    /**
     * Acts only when the profile belongs to the seated user. It pushes the profile into the stored
     * seat with updateUser, then re-applies the sofa from the updated user.
     */
    fun updateSeatUser(currentUser: UserProfile) {
        val seat = seatInfo
        if (seat != null && seat.userUuid == currentUser.uuid) {
            seat.updateUser(currentUser)
            updateSofaEffect(seat.roleUser.user.effectSofa)
        }
    }

    /**
     * A null or false result hides and pauses the punishment animation, and so does an empty seat.
     * A loss shows it and starts it only if it is not already playing, so repeated calls do not
     * restart it.
     */
    fun updatePkPunishEffect(lose: Boolean?) {
        pkPunishPagView?.let { view ->
            if (lose != true || seatInfo == null) {
                view.pause()
                view.visibility = GONE
            } else {
                view.visibility = VISIBLE
                if (!view.isPlaying) {
                    view.play()
                }
            }
        }
    }

    /**
     * Ignored unless the url equals the seated user's current sofa asset. A notice for any other
     * asset leaves the sofa as it is.
     */
    fun playSofaEffect(animationAssetUrl: String) {
        seatInfo?.let { seat ->
            seat.roleUser.user.effectSofa?.takeIf { animationAssetUrl == it.animationAssetUrl }
                ?.let { sofa ->
                    updateSofaEffect(sofa)
                }
        }
    }

    fun updateScoreFromSeatMap(seatMap: Map<String, UserSeat>) {
        val seatInfo = seatInfo ?: return  // 空位，无需更新
        val userSeat = seatMap[seatInfo.userUuid] ?: return // 座位为空
        if (this.seatInfo != userSeat) {
            // 更新座位
            setSeatInfo(userSeat)
        }
        // PK seats and CHAT_HAT seats display playScore. Every other style displays score, and the
        // same value drives the MVP icon tier.
        val score = when {
            isPkStyle() || isChatStyle() -> userSeat.playScore
            else -> userSeat.score
        }
        scoreView.let { view ->
            view.isVisible = true
            view.text = NumberFormatter.formatWithPattern(score)
        }
        updateHatImage(userSeat.hatImageUuid)
        pkMVPImageView?.apply {
            applyMvpIcon(score, userSeat.isPKMvp == true, isPkStyle())
        }
    }

    /**
     * Same pattern as updateSeatUser, but re-applies the sound wave asset instead of the sofa.
     */
    fun updateSoundWaveUser(currentUser: UserProfile) {
        val seat = seatInfo
        if (seat != null && seat.userUuid == currentUser.uuid) {
            seat.updateUser(currentUser)
            updateSoundWaveEffect(seat.roleUser.user.effectSoundWave)
        }
    }

    fun playSoundWaveEffect(animationAssetUrl: String) {
        seatInfo?.let { seat ->
            seat.roleUser.user.effectSoundWave?.takeIf { animationAssetUrl == it.animationAssetUrl }
                ?.let { soundWave ->
                    updateSoundWaveEffect(soundWave)
                }
        }
    }

    /**
     * setSeatInfo runs first, so a change of seat flushes the old queue before playNextEffect at
     * the end looks for a queued effect to start.
     */
    fun bindUserSeat(position: Int, seatInfo: UserSeat) {
        setSeatInfo(seatInfo)
        val user = seatInfo.roleUser.user
        alvoVanSeatLabel?.isVisible = false
        // Read once because avatarWidth is recomputed from the measured width on each access.
        val avatarWidth = avatarWidth
        avatarView.let { view ->
            view.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarWidth))
            view.hierarchy.setRoundingParams(
                RoundingParams.asCircle().setBorder(
                    0x4D000000, 1f
                )
            )
        }

        avatarWidgetView?.let { widget ->
            widget.isVisible = true
            widget.loadWidgetImage(user.effectWidget?.imageUuid, avatarWidth)
        }
        joinView.let { view ->
            view.isVisible = false
        }
        indexLayout.let { view ->
            view.isVisible = true
        }
        indexView.let { view ->
            view.isVisible = true
            view.text = formatIndexText(position)
        }
        when {
            // The game layout has no name view, so its name slot is hidden and the player's ready
            // state is shown instead.
            isGameStyle() -> {
                nameView?.isVisible = false
                updateGameStateView()
            }

            else -> {
                nameView?.let { view ->
                    view.isVisible = true
                    view.text = user.name
                }
            }
        }
        // Computed once and reused for the score text on chat-hat and PK styles and for the MVP
        // tier.
        val playScore = seatInfo.playScore
        scoreView.let { view ->
            val score = when {
                isChatStyle() || isPkStyle() -> playScore
                else -> seatInfo.score
            }
            view.isVisible = true
            view.text = NumberFormatter.formatWithPattern(score)
        }
        updateSoundWaveEffect(seatInfo.roleUser.user.effectSoundWave)
        updateSofaEffect(seatInfo.roleUser.user.effectSofa)
        pkMVPImageView?.apply {
            applyMvpIcon(playScore, seatInfo.isPKMvp == true, isPkStyle())
        }
        playNextEffect()
        updateHatImage(seatInfo.hatImageUuid)
        updateAlvoVanLevel(seatInfo)
    }

    /**
     * The click listener is reset on every bind. The user-seat lambda captures this seatInfo
     * instance, so a later refresh through the seat map does not change what the listener
     * receives.
     */
    fun bindSeat(position: Int, seatInfo: Seat, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        when (seatInfo) {
            is EmptySeat -> {
                bindEmptySeat(position, canInviteCoLive, isCurrentUserInSeat)
                setOnClickListener { emptySeatClickListener?.invoke() }
            }

            is UserSeat -> {
                bindUserSeat(position, seatInfo)
                setOnClickListener { userSeatClickListener?.invoke(seatInfo) }
            }
        }
    }

    /**
     * Vacates the seat: setSeatInfo(null) flushes queued effects, and clearEffect below hides the
     * running one. Every widget bound by bindUserSeat is hidden or reset.
     */
    fun bindEmptySeat(position: Int, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        setSeatInfo(null)
        avatarView.let { view ->
            view.setImageURI(Uri.EMPTY)
        }
        avatarWidgetView?.isVisible = false
        avatarWidgetView?.loadWidgetImage(null, avatarWidth)
        micDisableView.isVisible = false
        indexView.let { view ->
            view.isVisible = true
            view.text = formatIndexText(position)
        }
        joinView.let { view ->
            view.isVisible = true
        }
        gameStateView?.isVisible = false
        if (alvoVan) {
            avatarView.hierarchy.setRoundingParams(
                RoundingParams.asCircle().setBorder(
                    0xABFAF3AA.toInt(),
                    dpToPx(1f)
                )
            )
            alvoVanSeatLabel?.isVisible = true
            indexLayout.isVisible = false
            nameView?.isVisible = false
        } else {
            avatarView.hierarchy.setRoundingParams(
                RoundingParams.asCircle().setBorder(
                    0x4DFFFFFF,
                    1f,
                )
            )
            alvoVanSeatLabel?.isVisible = false
            indexLayout.isVisible = true
            // Branches are checked in order. A teammate seat always shows its label. Otherwise, a
            // viewer not in a seat sees the request text. A seated viewer without invite rights
            // sees no label, and one with invite rights sees the inviting text. PK styles use PK
            // wording for both texts.
            when {
                teammate -> nameView?.let { view ->
                    view.isVisible = true
                    view.setText(R.string.teammate_empty)
                }

                !isCurrentUserInSeat -> nameView?.let { view ->
                    view.isVisible = true
                    view.setText(if (isPkStyle()) R.string.pk_request else R.string.seat_request)
                }

                !canInviteCoLive -> nameView?.isVisible = false

                else -> nameView?.let { view ->
                    view.isVisible = true
                    view.setText(if (isPkStyle()) R.string.pk_inviting else R.string.seat_inviting)
                }
            }
        }
        scoreView.let { view ->
            view.isVisible = false
        }
        soundWaveView.isVisible = false
        sofaView?.isVisible = false
        pkMVPImageView?.isVisible = false
        clearEffect()
        updateHatImage(null)
        updateAlvoVanLevel(null)
    }

    /**
     * Handles only the viewer's own seat. The seat counts as using the mic only when allowStream
     * is true and the local mute flag is off.
     */
    @Synchronized
    fun updateMicStateForUser(currentUserUuid: String, mute: Boolean) {
        val seatInfo = seatInfo ?: return
        if (currentUserUuid == seatInfo.userUuid) {
            setMicState(seatInfo.allowStream && !mute)
        }
    }

    /**
     * Counterpart of updateMicStateForUser for everyone except the viewer. The seated user counts
     * as muted when their uuid is in muteUserUuids.
     */
    @Synchronized
    fun updateMuteState(muteUserUuids: Collection<String>, currentUserUuid: String) {
        val seatInfo = seatInfo ?: return
        if (currentUserUuid != seatInfo.userUuid) {
            val isMuted = muteUserUuids.contains(seatInfo.userUuid)
            setMicState(seatInfo.allowStream && !isMuted)
        }
    }

    /**
     * Turning the mic off also stops the sound wave. Turning it on does not start it; that waits
     * for setTalkingState. The index number and the mic-off icon are shown in turn, never both.
     */
    fun setMicState(usingMic: Boolean) {
        if (!usingMic) {
            soundWaveView.apply {
                isVisible = false
                if (isPlaying) {
                    pause()
                }
            }
        }
        indexView.apply {
            isVisible = usingMic
        }
        micDisableView.apply {
            isVisible = !usingMic
        }
    }

    /**
     * Only the visibility and the play state change here; the asset is chosen by
     * updateSoundWaveEffect.
     */
    fun setTalkingState(isTalking: Boolean) {
        if (isTalking) {
            soundWaveView.apply {
                isVisible = true
                if (!isPlaying) {
                    play()
                }
            }
        } else {
            soundWaveView.apply {
                isVisible = false
                if (isPlaying) {
                    pause()
                }
            }
        }
    }

    /**
     * The viewer's own seat is skipped here. A seated user absent from the map is treated as not
     * talking, which hides the wave.
     */
    @Synchronized
    fun onVolumeMapChanged(volumeMap: Map<String, RtcUserVolume>, currentUserUuid: String) {
        val seatInfo = seatInfo ?: return
        val seatUserUuid = seatInfo.userUuid ?: return
        if (seatUserUuid == currentUserUuid) {
            return
        }
        setTalkingState(volumeMap[seatUserUuid]?.isTalking ?: false)
    }

    /**
     * Only seats whose user is in streamerUuids react, and an empty seat or a missing userUuid
     * does nothing.
     */
    fun playWelcomeEffectForStreamers(streamerUuids: List<String>) {
        val seatInfo = seatInfo ?: return
        val seatUserUuid = seatInfo.userUuid ?: return
        if (seatUserUuid !in streamerUuids) {
            return
        }
        val newEffect = WelcomeSeatEffect
        val effect = currentEffect
        when {
            effect == null -> {
                // 当前无动效，立即播放
                startEffect(newEffect)
            }

            // 当前有相同动效，延长播放时间
            effect is WelcomeSeatEffect -> {
                // Adds the full 6000 ms to what is left. For example, 2000 ms left gives 8000 ms.
                startEffect(newEffect, effectRemainingMillis)
            }

            // The remote effect is interrupted rather than queued behind. Its unplayed remainder
            // is pushed to the front of the queue, for example as a 15000 ms RemoteSeatEffect, so
            // it resumes right after the 6000 ms welcome.
            effect is RemoteSeatEffect -> {
                if (effectRemainingMillis > 0) {
                    effectQueue.offerFirst(
                        RemoteSeatEffect(
                            pagFilePath = effect.pagFilePath,
                            pagDuration = effectRemainingMillis,
                        )
                    )
                }
                // 剩余的动效已排入队列，立即播放欢迎动效
                startEffect(newEffect)
            }

            else -> {}
        }
    }

    /**
     * appendSecond is in milliseconds despite its name; it is added straight to the effect's
     * duration. The old countdown is cancelled first so that two jobs never decrement
     * effectRemainingMillis together.
     */
    fun startEffect(effect: SeatEffect, appendSecond: Long? = null) {
        effectJob?.cancel()
        val assetsUrl = when (effect) {
            is RemoteSeatEffect -> effect.pagFilePath
            WelcomeSeatEffect -> "assets://live_seat_welcome_effect.pag"
        }
        effectRemainingMillis = effect.duration + (appendSecond ?: 0L)
        currentEffect = effect
        effectView.let { view ->
            view.isVisible = true
            view.setPath(assetsUrl)
            view.play()
        }

        // Without a lifecycle owner in the view tree, no countdown is launched and the effect
        // stays visible until clearEffect or another startEffect.
        effectJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            flow {
                // Counts in whole seconds. A remainder of 1500 ms takes two ticks and ends at
                // -500, still ending the loop.
                while (effectRemainingMillis > 0) {
                    delay(1000L)
                    effectRemainingMillis -= 1000L
                }
                emit(Unit)
            }.flowOn(Dispatchers.Main).catch { it.printStackTrace() }.collect {
                clearEffect()
                playNextEffect()
            }
        }
    }

    /**
     * Called after a bind, on attach and when a countdown ends. An empty queue still runs
     * clearEffect, which hides the effect view.
     */
    fun playNextEffect() {
        // 有动画在播放，返回
        if (currentEffect != null) return

        // 空位，不处理
        if (seatInfo == null) return

        // 播放队列里的动画
        val next = effectQueue.poll()
        next?.also {
            startEffect(it)
        } ?: clearEffect()
    }

    /**
     * Drops only the running effect; the queue is kept, so a later playNextEffect can continue
     * with it.
     */
    fun clearEffect() {
        effectJob?.cancel()
        currentEffect = null
        effectView.isVisible = false
        effectRemainingMillis = 0
    }

    /**
     * Uses the measured size, so the rectangle has zero width and height until the avatar has been
     * measured.
     */
    fun getAvatarRectInWindow(): Rect {
        val location = IntArray(2)
        avatarView.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        return Rect(
            left,
            top,
            left + avatarView.measuredWidth,
            top + avatarView.measuredHeight,
        )
    }

    /**
     * For example, position 3 gives "3". Position 0 uses the live_direct string, and alvoVan seats
     * use the honor-guest string for every position.
     */
    fun formatIndexText(position: Int): String = when {
        alvoVan -> context.getString(R.string.live_seat_honor_guest)
        position == 0 -> context.getString(R.string.live_direct)
        else -> position.toString()
    }

    /**
     * Only a file that already exists in the gift cache is shown. When there is no sofa, or its
     * file is not cached, the sofa is hidden. Layouts without a sofa view return at once.
     */
    fun updateSofaEffect(effectSofa: Sofa?) {
        val view = sofaView ?: return
        val file = effectSofa?.animationAssetUrl?.let {
            CacheDirectories.ExternalCache.GiftCache.getGiftFile(it).takeIf { file -> file.exists() }
        }
        val path = view.path
        when {
            file == null -> {
                view.isVisible = false
            }
            // The same path on a visible sofa leaves the running animation alone, so repeated
            // updates don't restart it.
            file.absolutePath != path || !view.isVisible -> {
                view.pause()
                view.isVisible = true
                view.setPath(file.absolutePath)
                view.play()
            }
        }
    }

    /**
     * Unlike the sofa, the sound wave is never hidden here. With no custom file, it falls back to
     * the default asset, and after a path change it resumes playing only if it was visible.
     */
    fun updateSoundWaveEffect(effectSoundWave: SoundWave?) {
        val file = effectSoundWave?.animationAssetUrl?.let {
            CacheDirectories.InternalCache.SoundWaveCache.getSoundWaveFile(it).takeIf { file -> file.exists() }
        }
        val path = soundWaveView.path
        when {
            // 无特效且已是默认特效，无需处理
            file == null && path == defaultSoundWaveAssetUrl -> {}
            // 无特效 -> 恢复默认特效
            file == null -> {
                val playing = soundWaveView.isVisible
                soundWaveView.pause()
                soundWaveView.setPath(defaultSoundWaveAssetUrl)
                if (playing) {
                    soundWaveView.play()
                }
            }
            // 特效更新
            file.absolutePath != soundWaveView.path -> {
                val playing = soundWaveView.isVisible
                soundWaveView.pause()
                soundWaveView.setPath(file.absolutePath)
                if (playing) {
                    soundWaveView.play()
                }
            }
        }
    }

    /**
     * The game style uses a fixed 40 dp avatar. Other styles use 69% of the seat width; for
     * example, a 200 px seat gives 138 px.
     */
    private val avatarWidth: Int get() = when {
        seatStyle == LIVE_SEAT_STYLE_GAME -> dpToPxInt(40)
        else -> (seatWidth * 0.69f).toInt()
    }
    /**
     * Before the first measure, it falls back to the style's width dimension so that the first
     * bind can still size image URLs. The game style falls back to 0, but avatarWidth does not use
     * it.
     */
    private val seatWidth: Int get() {
        return when {
            measuredWidth > 0 -> measuredWidth

            else -> {
                when (seatStyle) {
                    LIVE_SEAT_STYLE_RADIO -> getDimensionPixelSize(context, R.dimen.live_seat_radio_width)
                    LIVE_SEAT_STYLE_CHAT -> getDimensionPixelSize(context, R.dimen.live_seat_chat_width)
                    LIVE_SEAT_STYLE_PK_LARGE -> getDimensionPixelSize(context, R.dimen.live_seat_pk_large_width)
                    LIVE_SEAT_STYLE_PK_SMALL -> getDimensionPixelSize(context, R.dimen.live_seat_pk_small_width)
                    LIVE_SEAT_STYLE_CHAT_HAT -> getDimensionPixelSize(context, R.dimen.live_seat_chat_width)
                    else -> 0
                }
            }
        }
    }

    fun isGameStyle(): Boolean {
        return seatStyle == LIVE_SEAT_STYLE_GAME
    }

    /**
     * A null seat, or a state other than IN, READY or PLAYING, hides the label. Each of those
     * three states has its own text colour and string.
     */
    fun updateGameStateView() {
        val state = seatInfo?.gamePlayerState
        val color: Int?
        val text: Int?
        when (state) {
            PlayerState.IN -> {
                color = 0xFFFF1E1E.toInt()
                text = R.string.live_play_game_state_unready
            }
            PlayerState.READY -> {
                color = 0xFFBCF304.toInt()
                text = R.string.live_play_game_state_ready
            }
            PlayerState.PLAYING -> {
                color = 0xFFFFDB1E.toInt()
                text = R.string.live_play_game_state_playing
            }
            else -> {
                color = null
                text = null
            }
        }
        if (color == null || text == null) {
            gameStateView?.isVisible = false
            return
        }
        gameStateView?.let { view ->
            view.isVisible = true
            view.setTextColor(color)
            view.setText(text)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes queued effects after reattaching, because onDetachedFromWindow drops only the
        // running effect.
        playNextEffect()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearEffect()
    }

    /**
     * Known styles get fixed sizes from dimension resources, and the layout params are ignored.
     * Unknown styles use normal ConstraintLayout measuring.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (width, height) = when (seatStyle) {
            LIVE_SEAT_STYLE_RADIO -> getDimensionPixelSize(context, R.dimen.live_seat_radio_width) to getDimensionPixelSize(context, R.dimen.live_seat_radio_height)
            LIVE_SEAT_STYLE_CHAT_HAT, LIVE_SEAT_STYLE_CHAT -> getDimensionPixelSize(context, R.dimen.live_seat_chat_width) to getDimensionPixelSize(context, R.dimen.live_seat_chat_height)
            LIVE_SEAT_STYLE_PK_LARGE -> getDimensionPixelSize(context, R.dimen.live_seat_pk_large_width) to getDimensionPixelSize(context, R.dimen.live_seat_pk_large_height)
            LIVE_SEAT_STYLE_PK_SMALL -> getDimensionPixelSize(context, R.dimen.live_seat_pk_small_width) to getDimensionPixelSize(context, R.dimen.live_seat_pk_small_height)
            LIVE_SEAT_STYLE_GAME -> ViewGroup.LayoutParams.WRAP_CONTENT to getDimensionPixelSize(context, R.dimen.live_seat_game_height)
            else -> return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // compact shrinks both sides to 80%, for example 100 px to 80 px. WRAP_CONTENT is a
        // negative marker, not a size, so the game width is left unscaled.
        val scaledWidth = if (compact && width != ViewGroup.LayoutParams.WRAP_CONTENT) (width * 0.8f).toInt() else  width
        val scaledHeight = if (compact) (height * 0.8f).toInt() else height
        val widthWithSpec = when {
            // The game width is measured UNSPECIFIED with the parent's size as a hint, so the
            // content decides the width; the height is always EXACTLY.
            scaledWidth == ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.UNSPECIFIED,
            )
            else -> MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY)
        }
        super.onMeasure(
            widthWithSpec,
          MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Unlike onVolumeMapChanged, this also drives the viewer's own seat, whenever the volume's
     * userId matches the seated user.
     */
    @Synchronized
    fun onVolumeChanged(volume: RtcUserVolume) {
        if (volume.userId != seatInfo?.userUuid) return
        setTalkingState(volume.isTalking)
    }

    /**
     * compareValue = false forces the colours to be re-applied even when the flag is unchanged.
     * setSeatStyle needs this, since each inflation creates new index and join views.
     */
    fun setAlvoVanSeat(isAlvoVanSeat: Boolean, compareValue: Boolean = true) {
        if (compareValue && alvoVan == isAlvoVanSeat) return
        alvoVan = isAlvoVanSeat
        if (alvoVan) {
            indexLayout.setBackgroundColor(0xFFF8740B.toInt())
            joinView.apply {
                imageTintList = null
                setImageResource(R.drawable.ic_live_seat_join_honor_guest)
            }
        } else {
            indexLayout.setBackgroundColor(ColorCompat.getColor(context, R.color.fade_white_20))
            joinView.apply {
                imageTintList = ColorStateList.valueOf(ColorCompat.getColor(context, R.color.fade_white_20))
                setImageResource(R.drawable.ic_live_seat_join)
            }
        }
    }

    fun isChatStyle(): Boolean = seatStyle == LIVE_SEAT_STYLE_CHAT_HAT

    fun isPkStyle(): Boolean = seatStyle == LIVE_SEAT_STYLE_PK_LARGE || seatStyle == LIVE_SEAT_STYLE_PK_SMALL

    fun getStreamSeatInfo(): UserSeat? = seatInfo

    /**
     * Switching styles discards all child views and inflates a new binding. Repeat counts and the
     * punish asset must be set again on each inflation, and an unknown style returns before the
     * binding is replaced.
     */
    fun setSeatStyle(seatStyle: Int) {
        if (this.seatStyle == seatStyle) return

        this.seatStyle = seatStyle
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val binding: ViewBinding = when (seatStyle) {
            LIVE_SEAT_STYLE_RADIO -> LiveSeatRadioBinding.inflate(inflater, this)
            LIVE_SEAT_STYLE_CHAT -> LiveSeatChatBinding.inflate(inflater, this)
            LIVE_SEAT_STYLE_CHAT_HAT -> LiveSeatHatBinding.inflate(inflater, this)
            LIVE_SEAT_STYLE_PK_LARGE -> LiveSeatPkLargeBinding.inflate(inflater, this)
            LIVE_SEAT_STYLE_PK_SMALL -> LiveSeatPkSmallBinding.inflate(inflater, this)
            LIVE_SEAT_STYLE_GAME -> LiveSeatGameBinding.inflate(inflater, this)
            else -> return
        }
        seatBinding = binding
        soundWaveView.setRepeatCount(-1)
        effectView.setRepeatCount(-1)
        sofaView?.setRepeatCount(-1)
        // The punishment asset is loaded only at runtime, not in the layout editor preview.
        if (!isInEditMode) {
            pkPunishPagView?.apply {
                setPath("assets://live_pk_end_punish.pag")
                setRepeatCount(5)
            }
        }
        setAlvoVanSeat(alvoVan, compareValue = false)
    }

    /**
     * Only requests a layout; onMeasure applies the 80% scale on the next pass.
     */
    fun setCompact(value: Boolean) {
        if (compact == value) return
        compact = value
        requestLayout()
    }

    /**
     * Only stores the flag; the teammate label appears on the next bindEmptySeat.
     */
    fun setTeammate(value: Boolean) {
        if (teammate == value) {
            return
        }
        teammate = value
    }

    companion object {
        /**
         * Values match the integer style attribute read in init.
         */
        private const val LIVE_SEAT_STYLE_RADIO = 1
        private const val LIVE_SEAT_STYLE_CHAT = 2
        private const val LIVE_SEAT_STYLE_PK_LARGE = 3
        private const val LIVE_SEAT_STYLE_PK_SMALL = 4
        private const val LIVE_SEAT_STYLE_CHAT_HAT = 5
        private const val LIVE_SEAT_STYLE_GAME = 6

        private const val defaultSoundWaveAssetUrl = "assets://live_sound_wave_default.pag"

        /**
         * Shown only for a PK-mode MVP, with the tier chosen by score. For example, 3500 gives
         * gold, 2500 silver and 1 cooper. A score of 0 or below hides the icon even for an MVP.
         */
        fun ImageView.applyMvpIcon(pkScore: Long, isMvp: Boolean, isPKMode: Boolean) {
            if (isPKMode && isMvp) {
                val iconRes = when {
                    pkScore >= 3000 -> R.drawable.ic_live_pk_seat_mvp_gold
                    pkScore >= 2000 -> R.drawable.ic_live_pk_seat_mvp_silver
                    pkScore >= 1 -> R.drawable.ic_live_pk_seat_mvp_cooper
                    else -> null
                }
                isVisible = iconRes != null
                if (iconRes != null) {
                    setImageResource(iconRes)
                }
            } else {
                isVisible = false
            }
        }
    }
    /**
     * duration is in milliseconds and seeds effectRemainingMillis. The welcome effect lasts 6000
     * ms, and remote effects last 60000 ms unless a resumed remainder is passed as pagDuration.
     */
    sealed class SeatEffect(val duration: Long) {
        data object WelcomeSeatEffect : SeatEffect(duration = 6 * 1000L)
        data class RemoteSeatEffect(
            val pagFilePath: String,
            val pagDuration: Long = 60000L,
        ) : SeatEffect(pagDuration)
    }
}
