/*
 * Loads a hat fight and its streamer scores from DorteRiaApi and keeps derived state for the live
 * room. Each score update refreshes the score cache, pushes hat scores into the seat data,
 * rebuilds the top user's hint and then signals observers. hatFightModel is lateinit, so
 * observeHatFight or loadHatFightModel must finish before updateScores or getScores runs.
 */
package app.lanravel.real.ui.live.service.hat

import android.os.SystemClock
import hat.Hat
import hat.StreamerScore
import app.dorteria.model.DorteRiaFightModel
import app.dorteria.model.DorteRiaFightScoreCache
import app.dorteria.model.DorteRiaTopUserModel
import app.lanravel.real.network.api.DorteRiaApi
import app.lanravel.real.ui.live.service.LiveManagerRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.transform
import live.seat.model.Seat

class HatRepository(val liveUuid: String, val hatFightUuid: String, private val repository: LiveManagerRepository) {

    lateinit var hatFightModel: DorteRiaFightModel
    private set
    val scoresCache: DorteRiaFightScoreCache = DorteRiaFightScoreCache(emptyMap(), null)

    var topUserHatModel: DorteRiaTopUserModel? = null
    private set

    /**
     * The single buffered slot lets tryEmit succeed while a collector is busy; extra signals are
     * dropped, which loses nothing because each carries only Unit.
     */
    private val scoreChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits after each score update. */
    fun observeScoreChanges(): Flow<Unit> = scoreChanges

    suspend fun closeHatFight() = DorteRiaApi.closeHatFight(hatFightUuid)
    suspend fun observeHatFight() = flow {
        hatFightModel = DorteRiaApi.getHatFightData(hatFightUuid).single()
        // The wait for scores is measured on the uptime clock and passed to addElapsedTime.
        val loadScoreStartTime = SystemClock.uptimeMillis();
        getScores().single()
        hatFightModel.hatFight.addElapsedTime(SystemClock.uptimeMillis() - loadScoreStartTime)
        emit(Unit)
    }

    suspend fun getScores(): Flow<Unit> = DorteRiaApi.getHatFightScores(hatFightUuid)
        .transform { scores ->
            val streamerScores = scores.streamerScores
            updateScores(streamerScores)
            emit(Unit)
        }

    suspend fun loadHatFightModel(): Flow<Unit> = flow {
        hatFightModel = DorteRiaApi.getHatFightData(hatFightUuid).single()
        emit(Unit)
    }

    private fun updateTopUserHat(streamerScores: List<StreamerScore>, hats: List<Hat>) {
        if (streamerScores.isEmpty()) {
            topUserHatModel = null
            return
        }
        val topUserScore = streamerScores[0]
        // Highest hat tier the top streamer's score has reached
        val hatLevel = hats.lastOrNull { topUserScore.score >= it.minScore } ?: return
        val user = (repository.currentSeats.filterIsInstance<Seat.UserSeat>()
            .firstOrNull { it.userUuid == topUserScore.userUuid } ?: return).roleUser.user
        val hatHintText: String
        val hatHintIndex = hats.indexOf(hatLevel) + 1
        // With the next hat at 500 the hint shows 380 points to go; at the last hat it shows the
        // crown text.
        hatHintText = if (hatHintIndex <= hats.size - 1) {
            "还差${hats[hatHintIndex].minScore - topUserScore.score}升级帽子"
        } else {
            "加冕${hatLevel.name}"
        }
        topUserHatModel = DorteRiaTopUserModel(user, hatHintText)
    }

    fun updateScores(streamerScores: List<StreamerScore>) {
        val hats = hatFightModel.hatFight.hats
        // Throws if the fight has no hats list.
        scoresCache.recompute(streamerScores, hats!!)
        repository.currentSeatsData.updateHatScores(
            scoresCache.userHatScoreMap, scoresCache.maxScoreStreamerHatPair
        )
        updateTopUserHat(streamerScores, hats)
        // Signals only after the cache, seats and top user are updated, so observers read fresh
        // state.
        scoreChanges.tryEmit(Unit)
    }

}
