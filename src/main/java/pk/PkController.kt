/*
 * Runs a PK session on top of LiveSession. init() binds the PK repository and pushes opponent
 * seats, scores, user info and the current stage to the pk view model, which it gets from the
 * streaming view model. Stage, buff and preheat countdowns run as coroutines on liveScope, and
 * each is kept in its own Job field so that restarting it cancels the one before. The load methods
 * collect repository flows and push seats again, or restart the buff timer, as each item arrives.
 * release() cancels every job and resets the view model.
 */
package pk

import app.lanravel.real.ui.live.service.LiveManagerRepository
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.pk.PKRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlin.math.ceil
import app.priletec.Buff
import app.priletec.PrileTecStageTime
import live.pk.model.ScoreRanking
import app.richtext.LiveEvent
import app.richtext.RichTextElement
import live.state.LiveSession
import liveroom2.LiveStreamViewModel
import app.bitmap.flow.TimerFlows

class PkController(
    pkUuid: String,
    repository: LiveManagerRepository,
    streamingViewModel: LiveStreamViewModel,
    liveScope: CoroutineScope,
) : LiveSession(pkUuid, repository, streamingViewModel, liveScope) {
    /**
     * Assigned only in init(), so every method that reads it needs init() to have run first;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var pkRepository: PKRepository
    /**
     * Both startBuffOrPkTimer and updateStage use this field, and each cancels it before starting
     * a new countdown.
     */
    private var timerJob: Job? = null
    private var stageJob: Job? = null
    private var stageChangedJob: Job? = null
    private var opponentSeatsJob: Job? = null
    private var currentSeatsJob: Job? = null
    private var buffsJob: Job? = null

    init {
        // Show the result announcement once the PK reaches its end stage
        stageChangedJob = liveScope.launch {
            // This collector keeps running until release() cancels stageChangedJob.
            getPkViewModel().stageChanged.collect { stage ->
                if (stage == "end") {
                    showResult()
                }
            }
        }
    }

    override fun release() {
        // The forward session is cleared first, so the user-info fetch uses the seat data without it.
        repository.currentSeatsData.updateForwardSessionType(null)
        streamingViewModel.fetchUserInfo(repository.currentSeatsData.uniqueUuid)

        // The jobs are cancelled before reset(), so no countdown or collector goes on emitting
        // into the view model after it has been reset.
        stageJob?.cancel()
        timerJob?.cancel()
        stageChangedJob?.cancel()
        opponentSeatsJob?.cancel()
        currentSeatsJob?.cancel()
        buffsJob?.cancel()
        getPkViewModel().reset()
    }

    fun showResult() {
        // With no result model, nothing is emitted, not even the result display.
        val resultModel = pkRepository.resultModel ?: return
        getPkViewModel().emitResultDisplay()
        val topContributionUser = resultModel.topContributionUser.takeIf { it != null }
        val mvpUser = resultModel.mvpUser.takeIf { it != null }
        // The chat message is posted only when at least one of the two users is known, but the
        // result display has already been emitted either way.
        if (topContributionUser == null && mvpUser == null) {
            return
        }
        // The message is built in this order: the label, the opening text, the top contributor and
        // its text, a separator only when both users are present, the MVP and its text, then the
        // closing text. For example, if only the MVP is known, the message is label, opening, MVP
        // user, MVP text, closing.
        val elements = mutableListOf<RichTextElement>()
        elements.add(RichTextElement.LabelElement("PK播报"))
        elements.add(RichTextElement.TextElement(" 本场对战结束，恭喜"))
        if (topContributionUser != null) {
            elements.add(RichTextElement.UserElement(topContributionUser))
            elements.add(RichTextElement.TextElement("成为本场最强助攻"))
        }
        if (topContributionUser != null && mvpUser != null) {
            elements.add(RichTextElement.TextElement("，"))
        }
        if (mvpUser != null) {
            elements.add(RichTextElement.UserElement(mvpUser))
            elements.add(RichTextElement.TextElement("成为本场MVP"))
        }
        elements.add(RichTextElement.TextElement("🎉！"))

        LiveService.instance.post(LiveEvent.LiveChatText(false, elements))
    }

    override fun init() {
        // Without a PK repository the controller fails at once with IllegalArgumentException.
        pkRepository = repository.pkRepository ?: throw IllegalArgumentException("Required value was null.")
        //初始化对方座位
        getPkViewModel().updateOpponentSeats(pkRepository.opponentSeatsData.uniqueUuid)
        //分数
        getPkViewModel().updateScores(pkRepository.scoresCache.uniqueUuid)
        //更新用户信息
        streamingViewModel.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
        //阶段
        updateStage()
    }

    /**
     * A current buff takes priority. Without one, a first-kill preheat countdown is worked out
     * from the stage timing.
     */
    fun startBuffOrPkTimer() {
        timerJob?.cancel()
        val buffInfo = pkRepository.currentBuff
        if (buffInfo != null) {
            val duration = buffInfo.buffDuration
            // The full buffDuration in milliseconds is shown at once, before the countdown's first
            // value arrives.
            getPkViewModel().emitBuffRestTimeUpdate(Buff.RemotePkBuff(buffInfo, buffInfo.buffDuration))
            timerJob = liveScope.launch {
                // Milliseconds are rounded up to whole seconds, so 2500 ms becomes a 3-second
                // countdown. Each value is turned back into milliseconds as time * 1000.
                TimerFlows.countdownFlow(
                    ceil(duration / 1000.0).toLong()
                )
                    .flowOn(Dispatchers.IO)
                    .catch { }
                    .collect { time ->
                        if (time <= 0L) {
                            getPkViewModel().emitBuffRestTimeUpdate(Buff.EmptyBuff)
                        } else {
                            getPkViewModel().emitBuffRestTimeUpdate(Buff.RemotePkBuff(buffInfo, time * 1000L))
                        }
                    }
            }
        } else {
            val prileTec = pkRepository.pkModel.prileTec
            val duration = prileTec.firstKillStageDuration
            // A preheat countdown runs only when the duration, the elapsed time and the remaining
            // time are all positive. For example, a duration of 30000 and an elapsed time of 12000
            // leave 18000 ms, which is an 18-second countdown. If any check fails, nothing is
            // emitted.
            if (duration > 0) {
                val stage1StartTs = prileTec.internalStage1ElapsedMs
                if (stage1StartTs > 0L) {
                    val remain = duration - stage1StartTs
                    if (remain > 0) {
                        timerJob = liveScope.launch {
                            TimerFlows.countdownFlow(
                                ceil(remain / 1000.0).toLong()
                            )
                                .flowOn(Dispatchers.IO)
                                .catch { }
                                .collect { time ->
                                    if (time <= 0L) {
                                        getPkViewModel().emitBuffRestTimeUpdate(Buff.EmptyBuff)
                                    } else {
                                        getPkViewModel().emitBuffRestTimeUpdate(Buff.FirstKillPreheatBuff(time * 1000L))
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * This is not cached; each call reads streamingViewModel.pkViewModel again.
     */
    fun getPkViewModel() = streamingViewModel.pkViewModel

    /**
     * applyScores runs on IO, and updateScores runs only after it returns, so the view model gets
     * the uuid of the updated cache.
     */
    fun submitResponse(response: ScoreRanking) {
        liveScope.launch {
            withContext(Dispatchers.IO) {
                pkRepository.applyScores(response)
            }
            getPkViewModel().updateScores(pkRepository.scoresCache.uniqueUuid)
        }
    }

    /**
     * Both timers are cancelled because the new stage decides which buff countdown, if any,
     * applies.
     */
    fun updateStage() {
        stageJob?.cancel()
        timerJob?.cancel()
        val pkModel = pkRepository.pkModel
        val stage = pkModel.prileTec.internalStage
        // A null or empty stage skips these updates. The when below then matches no branch, and
        // the stage countdown still starts.
        if (stage != null && stage.isNotEmpty()) {
            getPkViewModel().updateStageChanged(stage)
            val countdownMs = pkModel.prileTec.internalCountDownMs
            getPkViewModel().emitStageRestTimeUpdate(PrileTecStageTime(stage, countdownMs))
        }
        when (pkModel.prileTec.internalStage) {
            "prepare" -> {//显示第一个阶段
                var buff: Buff? = null
                if (pkModel.prileTec.firstKillStageDuration > 0) {
                    buff = Buff.FirstKillPreparedBuff(pkModel.prileTec.firstKillStageDuration)
                }
                getPkViewModel().emitBuffRestTimeUpdate(buff)
            }

            "pk" -> startBuffOrPkTimer() //显示buff 或者 pk阶段

            "end" -> getPkViewModel().emitBuffRestTimeUpdate(null) //结束
        }
        // The stage countdown reads internalStage from the pkModel captured at the start of this
        // call. For example, 4200 ms rounds up to a 5-second countdown. At zero it asks
        // LiveService for a live refresh instead of working out the next stage here.
        stageJob = liveScope.launch {
            val time = ceil(pkModel.prileTec.internalCountDownMs / 1000.0).toLong()
            TimerFlows.countdownFlow(time).flowOn(Dispatchers.IO).catch { }.collect {
                if (it <= 0L) {
                    LiveService.instance.refreshLive()
                } else {
                    getPkViewModel().emitStageRestTimeUpdate(PrileTecStageTime(pkModel.prileTec.internalStage, it * 1000))
                }
            }
        }
    }

    /**
     * Each item from the sync flow refreshes the opponent seats and the current user info. An
     * error is printed and ends the collection.
     */
    fun loadOpponentSeats() {
        opponentSeatsJob = liveScope.launch {
            val flow = pkRepository.forwardRtcSessionSync()
            flow.flowOn(Dispatchers.IO).catch { ex ->
                ex.printStackTrace()
            }.collect {
                getPkViewModel().updateOpponentSeats(pkRepository.opponentSeatsData.uniqueUuid)
                streamingViewModel.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
            }
        }
    }

    /**
     * Each refreshed session item triggers a new fetch of user info for the current seats.
     */
    fun loadCurrentSeats() {
        currentSeatsJob = liveScope.launch {
            val flow = pkRepository.refreshForwardRtcSession()
            flow.flowOn(Dispatchers.IO).catch { ex ->
                ex.printStackTrace()
            }.collect {
                streamingViewModel.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
            }
        }
    }

    /**
     * Every item restarts the timer, which reads pkRepository.currentBuff rather than the emitted
     * item. A non-null item also shows a floating buff event with the buff's full duration.
     */
    fun loadBuffs() {
        buffsJob = liveScope.launch {
            val flow = pkRepository.buffFlow()
            flow.flowOn(Dispatchers.IO).catch { ex ->
                ex.printStackTrace()
            }.collect {
                startBuffOrPkTimer()
                if (it != null) {
                    getPkViewModel().emitBuffFloatingEvent(Buff.RemotePkBuff(it, it.buffDuration))
                }
            }
        }
    }
}
