package app.live.seatpanel

import android.graphics.Rect
import android.view.LayoutInflater
import androidx.core.graphics.Insets
import androidx.lifecycle.LifecycleOwner
import app.decor.DecorationWidget
import app.priletec.Buff
import app.priletec.PrileTecModel
import app.priletec.PrileTecResultModel
import live.pk.model.BuffInfo
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.LiveRadioSeatsBinding
import app.lanravel.binding.LiveSeatsBinding
import app.lanravel.binding.LiveSeatsChatBinding
import app.lanravel.binding.LiveSeatsPkBinding
import app.lanravel.binding.PlainFrameBinding
import app.lanravel.binding.SeatsGameBinding
import app.rtc.RtcUserVolume
import app.session.UserSession
import live.model.LiveRoom
import live.seat.model.Seat
import liveroom2.LiveSessionFacade

/**
 * The seat area of the live room. It puts the seat panel that fits the live into the seat frame:
 * seats of a game round, both rooms' seats of a PK, seats of a hat fight, the single seat of a
 * radio live, or the chat room's seats; and it passes the room's seats, RTC volumes, seat effects
 * and the PK's scores and stages on to that panel.
 */
class LiveSeatBinder(private val callback: PkActions) : ViewBindingObserver<PlainFrameBinding>() {

    private var panel: LiveSeatView2? = null
    private var panelKey: String? = null

    /** Where the game may draw, from the game panel's layout; none outside a game. */
    val gameWindowInsets: Insets?
        get() = (panel as? RecyclerSeatPanel)?.gameWindowInsets

    /**
     * Swaps the panel when the live's type or play mode asks for another one, then shows the
     * seats on it.
     */
    fun bindRepositoryLifecycle(repository: LiveSessionFacade, lifecycleOwner: LifecycleOwner) {
        val key = when {
            repository.isInGamePlayMode() -> "game"
            repository.isInPKPlayMode() -> "pk"
            repository.isInHatPlayMode() -> "hat_fight"
            repository.liveComposite.live.type == "radio" -> "radio"
            else -> "chat_room"
        }
        if (key != panelKey) {
            val frame = requireBinding().root
            frame.removeAllViews()
            val inflater = LayoutInflater.from(frame.context)
            panel = when (key) {
                "game" -> RecyclerSeatPanel(callback).also {
                    it.bind(SeatsGameBinding.inflate(inflater, frame, true), lifecycleOwner)
                }
                "pk" -> PkSeatPanel(callback).also {
                    it.bind(LiveSeatsPkBinding.inflate(inflater, frame, true), lifecycleOwner)
                }
                "hat_fight" -> MultiSeatPresenter(callback).also {
                    it.bind(LiveSeatsBinding.inflate(inflater, frame, true), lifecycleOwner)
                }
                "radio" -> SingleSeatPresenter(callback).also {
                    it.bind(LiveRadioSeatsBinding.inflate(inflater, frame, true), lifecycleOwner)
                }
                else -> SplitSeatPanel(callback).also {
                    it.bind(LiveSeatsChatBinding.inflate(inflater, frame, true), lifecycleOwner)
                }
            }
            panelKey = key
            UserSession.instance.currentUser?.let { panel?.setCurrentUser(it) }
        }
        bindBoth(repository)
    }

    /** Seats and their scores, from the repository. */
    fun bindBoth(repository: LiveSessionFacade) {
        val panel = panel ?: return
        panel.updateSeats(
            repository.currentSeats,
            repository.livePermission?.canInviteCoLive == true,
            repository.isCurrentUserInSeat(),
        )
        panel.updateSeatMap(repository.currentSeatsData.seatMap)
    }

    fun updateCurrentSeatMap(seatMap: Map<String, Seat.UserSeat>) {
        panel?.updateSeatMap(seatMap)
    }

    /** A game's player states live in the seat map. */
    fun enableCurrentUser(repository: LiveSessionFacade) {
        val seatMap = repository.currentSeatsData.seatMap
        (panel as? RecyclerSeatPanel)?.applySeatMap(seatMap) ?: panel?.updateSeatMap(seatMap)
    }

    fun setStreamers(streamerUuids: List<String>) {
        panel?.setStreamers(streamerUuids)
    }

    fun playFlyMicEffect(flyMic: DecorationWidget.FlyMic) {
        panel?.showFlyMicEffect(flyMic)
    }

    /** A downloaded sound-wave effect. */
    fun playAnimation(animationAssetUrl: String) {
        panel?.playAnimation(animationAssetUrl)
    }

    /** A downloaded seat (sofa) effect. */
    fun playEffectAnimation(animationAssetUrl: String) {
        panel?.showAnimation(animationAssetUrl)
    }

    /** The user picked another sound-wave effect: the own seat shows the user's new decoration. */
    fun applySoundWaveEffect() {
        UserSession.instance.currentUser?.let { panel?.onCurrentUserChanged(it) }
    }

    /** The user picked another seat effect: the own seat shows the user's new decoration. */
    fun applySofaEffect() {
        UserSession.instance.currentUser?.let { panel?.onCurrentUserChanged(it) }
    }

    fun setVolumes(volumes: Collection<RtcUserVolume>) {
        panel?.updateVolumes(volumes)
    }

    fun setVolume(volume: RtcUserVolume) {
        panel?.updateVolume(volume)
    }

    /** Users whose audio the RTC room reports as off. */
    fun setDisabledUsers(userUuids: Collection<String>) {
        panel?.setMutedUsers(userUuids)
    }

    /** The local mic's mute state, shown on the own seat. */
    fun setSeatsDisabled(mute: Boolean) {
        panel?.setMute(mute)
    }

    /** Where the user's seat is on screen; empty when the user is on no seat. */
    fun getSeatRect(live: LiveRoom, userUuid: String): Rect = panel?.getSeatRect(userUuid) ?: Rect()

    /** PK scores of the seats sit in their rooms' seat maps; the rooms' scores on the PK bar. */
    fun updatePkScores(repository: LiveSessionFacade) {
        panel?.updateSeatMap(repository.currentSeatsData.seatMap)
        repository.pkRepository?.let { (panel as? PkSeatPanel)?.updateScores(it) }
    }

    /** The PK's rooms and the opponent room's seats. */
    fun bindOpponentSeats(repository: LiveSessionFacade) {
        repository.pkRepository?.let { (panel as? PkSeatPanel)?.bindOpponent(it) }
    }

    fun updateOpponentSeatMap(repository: LiveSessionFacade) = bindOpponentSeats(repository)

    fun onPkStageChanged(stage: String, pkModel: PrileTecModel?, resultModel: PrileTecResultModel?) {
        (panel as? PkSeatPanel)?.onStageChanged(stage, resultModel)
    }

    fun onPkCountdown(stage: String?, restTime: Long, pkModel: PrileTecModel?) {
        (panel as? PkSeatPanel)?.showCountdown(stage, restTime)
    }

    /** The PK's buffs: the seat panels have no view to show them on. */
    fun onBuffUpdated(buff: BuffInfo?) = Unit

    fun onBuffRemoved(buff: Buff?) = Unit

    fun setGameLayout(sudMgId: String?, topMargin: Int) {
        (panel as? RecyclerSeatPanel)?.layoutGameWindow(sudMgId, topMargin)
    }
}
