/*
 * Binds a LiveSeatsPkBinding to seat views and a PkPanel, and forwards the LiveSeatView2 calls to
 * them. Seats come as lists split by bindSide into presenter, honour guest and the rest; scores
 * and seat maps come separately, for this room from updateSeatMap and for the opponent from
 * PKRepository. bind must run first, since every other method reads the binding through
 * requireBinding.
 */
package app.live.seatpanel

import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.format.DurationFormatter
import app.lanravel.binding.LiveSeatsPkBinding
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.pk.PKRepository
import app.lanravel.real.view.live.seat.LiveSeatView
import app.lanravel.real.view.live.seat.LiveSeatsLayout
import app.priletec.PrileTecResultModel
import app.rtc.RtcUserVolume
import app.session.UserSession
import live.seat.model.Seat

/**
 * The seat area of a room in a PK: the score bar ([PkPanel]), the stage with its countdown between
 * the rooms' names, and this room's seats (the presenter's large, the honour guest's beside it,
 * the others below) beside the opponent room's. A room's name opens its room card, a side's score
 * its contribution board; a taken seat opens the user's card, an empty one of this room asks for
 * a seat as in the chat room.
 */
class PkSeatPanel(private val callback: PkActions) : ViewBindingObserver<LiveSeatsPkBinding>(), LiveSeatView2 {

    private val pkPanel = PkPanel()

    /**
     * Only this room's empty seats get empty-seat listeners; every taken seat on both sides
     * forwards its click to onSeatStreamChanged.
     */
    override fun bind(binding: LiveSeatsPkBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        pkPanel.bind(binding.pkProgressLayout, lifecycleOwner)
        binding.currentPresenterSeatView.emptySeatClickListener = callback::onFinish
        binding.currentHonorGuestSeatView.emptySeatClickListener = callback::onShow
        binding.currentSeatsLayout.emptySeatClickListener = callback::onFinish
        binding.currentPresenterSeatView.userSeatClickListener = callback::onSeatStreamChanged
        binding.currentSeatsLayout.userSeatClickListener = callback::onSeatStreamChanged
        binding.opponentPresenterSeatView.userSeatClickListener = callback::onSeatStreamChanged
        binding.currentHonorGuestSeatView.userSeatClickListener = callback::onSeatStreamChanged
        binding.opponentHonorGuestSeatView.userSeatClickListener = callback::onSeatStreamChanged
        binding.opponentSeatsLayout.userSeatClickListener = callback::onSeatStreamChanged
        binding.currentRoomView.setOnClickListener { callback.setOpponentRoom(false) }
        binding.opponentRoomView.setOnClickListener { callback.setOpponentRoom(true) }
        binding.pkProgressLayout.currentNumberView.setOnClickListener { callback.switchTab("current") }
        binding.pkProgressLayout.opponentNumberView.setOnClickListener { callback.switchTab("opponent") }
    }

    /**
     * The four large seat views, two per room; a getter, so it reads the binding as it is now.
     */
    private val singleSeats
        get() = requireBinding().run { listOf(currentPresenterSeatView, currentHonorGuestSeatView, opponentPresenterSeatView, opponentHonorGuestSeatView) }

    /** Shows [seats] (the presenter's first, the honour guest's last) on one room's side. */
    private fun bindSide(presenter: LiveSeatView, honorGuest: LiveSeatView, others: LiveSeatsLayout, seats: List<Seat>,
                         canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        // With fewer than two seats the side is left as it was, since the presenter and honour
        // guest each need their own entry.
        if (seats.size < 2) return
        presenter.bindSeat(0, seats[0], canInviteCoLive, isCurrentUserInSeat)
        honorGuest.bindSeat(seats.size - 1, seats.last(), canInviteCoLive, isCurrentUserInSeat)
        // Example: nine seats put seat 0 on the presenter view and seat 8 on the honour guest
        // view, and seats 1 to 7 in the layout; with two seats the layout gets an empty list.
        others.updateSeats(seats.subList(1, seats.size - 1), canInviteCoLive, isCurrentUserInSeat)
    }

    private fun seatViews(): List<LiveSeatView> =
        requireBinding().run { singleSeats + currentSeatsLayout.seatViews + opponentSeatsLayout.seatViews }

    /** The PK's rooms, the opponent's seats and both scores. */
    fun bindOpponent(pkRepository: PKRepository) {
        val binding = requireBinding()
        val model = pkRepository.pkModel
        // Each room is named by its room name, or by its host's name when it has no room.
        binding.currentRoomView.text = model.currentLiveComposite.room?.name ?: model.currentLiveComposite.host.name
        binding.opponentRoomView.text = model.opponentLiveComposite.room?.name ?: model.opponentLiveComposite.host.name
        // The opponent room's empty seats offer nothing: they are its viewers' to ask for.
        pkRepository.opponentSeats.takeIf { it.size > 1 }?.let { seats ->
            binding.run { bindSide(opponentPresenterSeatView, opponentHonorGuestSeatView, opponentSeatsLayout, seats, false, true) }
        }
        updateScores(pkRepository)
    }

    fun updateScores(pkRepository: PKRepository) {
        // Scores are keyed by live uuid; if one uuid appears twice, associate keeps the last.
        val scores = pkRepository.scoresCache.ranking.liveScores.associate { it.liveUuid to it.score }
        // A room missing from the ranking shows 0, so the bar always gets two numbers.
        pkPanel.updateScores(scores[pkRepository.liveUuid] ?: 0L, scores[pkRepository.pkModel.opponentLiveComposite.live.uuid] ?: 0L)
        val opponentSeatMap = pkRepository.opponentSeatsData.seatMap
        requireBinding().run { listOf(opponentPresenterSeatView, opponentHonorGuestSeatView) }.forEach { it.updateScoreFromSeatMap(opponentSeatMap) }
        requireBinding().opponentSeatsLayout.updateSeatMap(opponentSeatMap)
    }

    /** At the end stage the bar shows the result and the losing room's seats their punishment. */
    fun onStageChanged(stage: String, resultModel: PrileTecResultModel?) {
        val binding = requireBinding()
        // Only the end stage with a result shows a result; a side is punished only when its own
        // result is "lose", so both sides can be punished or neither.
        if (stage == "end" && resultModel != null) {
            pkPanel.showPkResult(resultModel.currentPkResult)
            val currentLost = resultModel.currentPkResult == "lose"
            val opponentLost = resultModel.opponentPkResult == "lose"
            binding.run { listOf(currentPresenterSeatView, currentHonorGuestSeatView) + currentSeatsLayout.seatViews }
                .forEach { it.updatePkPunishEffect(currentLost) }
            binding.run { listOf(opponentPresenterSeatView, opponentHonorGuestSeatView) + opponentSeatsLayout.seatViews }
                .forEach { it.updatePkPunishEffect(opponentLost) }
        } else {
            // Any other stage, or an end without a result, brings the bar back and clears the
            // punishment on every seat, so an earlier end stage leaves no marks.
            pkPanel.showPag()
            seatViews().forEach { it.updatePkPunishEffect(false) }
        }
    }

    fun showCountdown(stage: String?, restTime: Long) {
        // Example: "prepare" picks the prepare label and "end" the end label; null or any other
        // stage picks the PK label, each shown with the rest time as a clock.
        val label = when (stage) {
            "prepare" -> R.string.live_pk_stage_prepare
            "end" -> R.string.live_pk_stage_end
            else -> R.string.live_pk_stage_pk
        }
        val view = requireBinding().stageView
        view.text = view.context.getString(label, DurationFormatter.formatClock(restTime))
    }

    override fun updateSeats(seats: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        requireBinding().run { bindSide(currentPresenterSeatView, currentHonorGuestSeatView, currentSeatsLayout, seats, canInviteCoLive, isCurrentUserInSeat) }
    }

    /**
     * Searches both rooms' seats in seatViews order and returns the first seat streamed by that
     * user, or null when none is.
     */
    override fun getSeatRect(userUuid: String): Rect? =
        seatViews().firstOrNull { it.getStreamSeatInfo()?.userUuid == userUuid }?.getAvatarRectInWindow()

    override fun updateVolume(volume: RtcUserVolume) {
        seatViews().forEach { it.onVolumeChanged(volume) }
    }

    override fun updateVolumes(volumes: Collection<RtcUserVolume>) {
        // Without a signed-in user no seat is updated; each seat gets the whole volume map keyed
        // by user id along with the own uuid.
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return
        val volumeMap = volumes.associateBy { it.userId }
        seatViews().forEach { it.onVolumeMapChanged(volumeMap, uuid) }
    }

    override fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        requireBinding().run { listOf(currentPresenterSeatView, currentHonorGuestSeatView) }.forEach { it.updateScoreFromSeatMap(currentSeatMap) }
        requireBinding().currentSeatsLayout.updateSeatMap(currentSeatMap)
    }

    override fun setCurrentUser(currentUser: UserProfile) {
        seatViews().forEach { it.updateSoundWaveUser(currentUser) }
    }

    override fun setStreamers(streamerUuids: List<String>) {
        seatViews().forEach { it.playWelcomeEffectForStreamers(streamerUuids) }
    }

    override fun onCurrentUserChanged(currentUser: UserProfile) {
        seatViews().forEach { it.updateSeatUser(currentUser) }
    }

    override fun setMutedUsers(muteUserUuids: Collection<String>) {
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return
        seatViews().forEach { it.updateMuteState(muteUserUuids, uuid) }
    }

    override fun setMute(mute: Boolean) {
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return
        seatViews().forEach { it.updateMicStateForUser(uuid, mute) }
    }

    override fun showFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        // any stops at the first seat that plays the effect, so it plays on at most one seat.
        seatViews().any { it.tryPlayFlyMic(flyMicEffect) }
    }

    override fun showAnimation(animationAssetUrl: String) {
        seatViews().forEach { it.playSofaEffect(animationAssetUrl) }
    }

    override fun playAnimation(animationAssetUrl: String) {
        seatViews().forEach { it.playSoundWaveEffect(animationAssetUrl) }
    }

    override fun setMiniMode(miniMode: Boolean) {
        // Mini mode compacts the four large seats and both rooms' seat layouts.
        singleSeats.forEach { it.setCompact(miniMode) }
        requireBinding().currentSeatsLayout.setMiniMode(miniMode)
        requireBinding().opponentSeatsLayout.setMiniMode(miniMode)
    }
}
