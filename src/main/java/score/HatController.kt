/*
 * Drives a hat session in a live stream. init takes the hat repository, publishes cached scores to
 * the shared state holder, refreshes seat user info and starts a countdown. The countdown pushes
 * remaining time into the holder and notifies LiveService at zero. refreshStreamerScores writes
 * new scores off the main thread, then republishes the cache. init must run before startCountdown
 * or refreshStreamerScores, since both read the lateinit repository.
 */
package score

import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.LiveManagerRepository
import app.lanravel.real.ui.live.service.hat.HatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import hat.StreamerScore
import live.state.LiveSession
import liveroom2.LiveStreamViewModel
import app.bitmap.flow.TimerFlows

class HatController(
    hatUuid: String,
    repository: LiveManagerRepository,
    streamingViewModel: LiveStreamViewModel,
    liveScope: CoroutineScope
) : LiveSession(hatUuid, repository, streamingViewModel, liveScope) {

     lateinit var hatRepository: HatRepository
     var countdownJob: Job? = null

    override fun release() {
        streamingViewModel.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
        countdownJob?.cancel()
        hatViewModel.clearState()
    }

    val hatViewModel: ScoreStateHolder
        get() = streamingViewModel.hatViewModel

    public override fun init() {
        // A missing repository makes init throw rather than leave the lateinit field unset.
        hatRepository = repository.hatRepository
            ?: throw IllegalArgumentException("Required value was null.")
        hatViewModel.updateScores(hatRepository.scoresCache.uniqueUuid)
        streamingViewModel.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
        startCountdown()
    }

    fun startCountdown() {
        // Cancelling first keeps at most one countdown running when this is called again.
        countdownJob?.cancel()

        val hatFight = hatRepository.hatFightModel.hatFight

        if(hatFight.internalCountDownMs > 0) {
            hatViewModel.updateRestTime(hatFight.internalCountDownMs)
        }

        countdownJob = liveScope.launch {
            // Rounds up to whole seconds: 2500 ms becomes 3.
            val totalSeconds = Math.ceil(hatFight.internalCountDownMs / 1000.0).toLong()
            TimerFlows.countdownFlow(totalSeconds)
                .flowOn(Dispatchers.IO)
                // errors just end the countdown
                .catch { }
                .collect { remainingSeconds ->
                    if (remainingSeconds <= 0) {
                        LiveService.instance.onHatCountdownFinished()
                        hatViewModel.updateRestTime(null)
                    } else {
                        // Converts seconds back to milliseconds, the unit of the initial
                        // updateRestTime call.
                        hatViewModel.updateRestTime(remainingSeconds * 1000)
                    }
                }
        }
    }



    fun refreshStreamerScores(streamerScores: List<StreamerScore>) {
        liveScope.launch {
            // Only the repository write moves to IO. The holder is updated after the write
            // finishes, so it reads the new cache.
            withContext(Dispatchers.IO) {
                hatRepository.updateScores(streamerScores)
            }
            hatViewModel.updateScores(hatRepository.scoresCache.uniqueUuid)
        }
    }

}
