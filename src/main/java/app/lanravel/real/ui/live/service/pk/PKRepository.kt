package app.lanravel.real.ui.live.service.pk

import app.image.WebUrlBuilder
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.request.JsonRequestParams
import app.lanravel.real.ui.live.service.LiveManagerRepository
import app.live.composite.LiveComposer
import app.priletec.ConnectionState
import app.priletec.PrileTecModel
import app.priletec.PrileTecResultModel
import app.room.RoomDetail
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import live.pk.model.BuffInfo
import live.pk.model.BuffList
import live.pk.model.PkResult
import live.pk.model.PkSnapshot
import live.pk.model.ScoreRanking
import live.seat.model.Seat
import live.seat.model.SeatRegistry
import fetch.ApiHttpClient
import net.eldatra.SkyHttpClient

/**
 * The PK this live is in: its stages and both rooms, the scores, the opponent room's seats, the
 * buff in force, the forward of this room's stream into the opponent's RTC room, and the result
 * once the PK has ended. Scores arrive through the room's socket ([applyScores]).
 */
class PKRepository(
    val liveUuid: String,
    val pkUuid: String,
    private val repository: LiveManagerRepository,
) {
    lateinit var pkModel: PrileTecModel
        private set

    var resultModel: PrileTecResultModel? = null
        private set

    val opponentSeatsData = SeatRegistry()

    val opponentSeats: List<Seat>
        get() = opponentSeatsData.seats

    /** The opponent room's stream is banned in this room. */
    var opponentAllBanned = false
        private set

    var currentBuff: BuffInfo? = null
        private set

    var forwardRtcSession: ConnectionState? = null
        private set

    val scoresCache = ScoresCache()

    /** The last scores of both rooms; uniqueUuid changes with every ranking applied. */
    class ScoresCache {
        var ranking: ScoreRanking = ScoreRanking()
            internal set
        var uniqueUuid: Long = 0L
            internal set
    }

    private val opponentLiveUuid: String
        get() = pkModel.opponentLiveComposite.live.uuid

    /** First load of the PK: stages and rooms, the opponent's seats, the buff and the forward. */
    fun runPkSync(): Flow<Unit> = flow {
        fetchRoomPkInfo()
        loadOpponentSeats()
        currentBuff = loadBuff()
        loadForward()
        emit(Unit)
    }

    /** The live changed: stages and the opponent's seats again. */
    fun seatsSyncFlow(): Flow<Unit> = flow {
        fetchRoomPkInfo()
        loadOpponentSeats()
        emit(Unit)
    }

    /** The opponent's seats changed; the forward follows them. */
    fun forwardRtcSessionSync(): Flow<Unit> = flow {
        loadOpponentSeats()
        loadForward()
        emit(Unit)
    }

    /** Connects the forward again after it failed. */
    fun refreshForwardRtcSession(): Flow<Unit> = flow {
        loadForward()
        emit(Unit)
    }

    fun buffFlow(): Flow<BuffInfo?> = flow {
        currentBuff = loadBuff()
        emit(currentBuff)
    }

    /** Reloads the PK's stages, and its result once it has reached the end stage. */
    suspend fun fetchRoomPkInfo() {
        val snapshot = ApiHttpClient.request(WebUrlBuilder.parsePath("/v2/live/pks/$pkUuid").get())
            .map { JSON.parseObject(it, PkSnapshot::class.java) }
            .single()
        val liveMap = snapshot.lives.associateBy { it.uuid }
        val userMap = snapshot.users.associateBy { it.uuid }
        val roomMap = snapshot.rooms.associateBy { it.uuid }
        val progress = requireNotNull(snapshot.pks.find { it.uuid == pkUuid })
        progress.processState(System.currentTimeMillis())
        val opponentUuid = if (progress.aLiveUuid == liveUuid) progress.bLiveUuid else progress.aLiveUuid
        pkModel = PrileTecModel(
            prileTec = progress,
            currentLiveComposite = requireNotNull(LiveComposer.buildLiveComposite(liveUuid, liveMap, userMap, roomMap)),
            opponentLiveComposite = requireNotNull(LiveComposer.buildLiveComposite(opponentUuid, liveMap, userMap, roomMap)),
        )
        if (progress.internalStage == "end") {
            resultModel = loadResult()
        }
    }

    /** Bans or lets through the opponent room's stream in this room. */
    suspend fun banOpponentPk(banned: Boolean) {
        val params = JsonRequestParams()
        params["banned"] = banned
        SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v2/live/pks/$pkUuid/opponent-stream-banned").putWithBody(params.toJSONString())
        ).single()
        opponentAllBanned = banned
    }

    /**
     * A ranking pushed by the socket: the PK scores of both rooms' seats, the MVP mark, and a
     * new key for the screens.
     */
    fun applyScores(ranking: ScoreRanking) {
        scoresCache.ranking = ranking
        scoresCache.uniqueUuid++
        val userScoreMap = ranking.sortedUserScores.associateBy { it.userUuid + it.liveUuid }
        val mvp = ranking.sortedUserScores.firstOrNull()
        repository.currentSeatsData.applyPkScores(userScoreMap, liveUuid, mvp)
        opponentSeatsData.applyPkScores(userScoreMap, opponentLiveUuid, mvp)
    }

    private suspend fun loadOpponentSeats() {
        opponentSeatsData.updateSeats(LiveApi.getSeatStreamers(opponentLiveUuid).single())
    }

    private suspend fun loadBuff(): BuffInfo? {
        val buffs = ApiHttpClient.request(WebUrlBuilder.parsePath("/v2/live/pks/$pkUuid/buffs").get())
            .map { JSON.parseObject(it, BuffList::class.java) }
            .single()
        val now = System.currentTimeMillis()
        return buffs.buffs.onEach { it.processBuffDuration(now) }.firstOrNull { it.buffDuration > 0 }
    }

    /** This room's stream goes into the opponent's RTC room, with the user's token for it. */
    private suspend fun loadForward() {
        forwardRtcSession = runCatching { LiveApi.getRtcConnectionInfo(opponentLiveUuid).single() }
            .map { ConnectionState.Connection(it.roomId, it.token) as ConnectionState }
            .getOrDefault(ConnectionState.Error)
        forwardRtcSession?.let { repository.currentSeatsData.updateForwardSessionType(it) }
    }

    private suspend fun loadResult(): PrileTecResultModel {
        val result = ApiHttpClient.request(WebUrlBuilder.parsePath("/v2/live/pks/$pkUuid/result").get())
            .map { JSON.parseObject(it, PkResult::class.java) }
            .single()
        val userMap = result.users.associateBy { it.uuid }
        val currentScore = result.liveScores.firstOrNull { it.liveUuid == liveUuid }?.score ?: 0L
        val opponentScore = result.liveScores.firstOrNull { it.liveUuid == opponentLiveUuid }?.score ?: 0L
        fun resultOf(uuid: String): String = when (result.winnerLiveUuid) {
            null, "" -> "draw"
            uuid -> "victory"
            else -> "lose"
        }
        return PrileTecResultModel(
            currentLiveRoomComposite = RoomDetail.fromRoomInfo(pkModel.currentLiveComposite),
            currentScore = currentScore,
            currentPkResult = resultOf(liveUuid),
            opponentLiveRoomComposite = RoomDetail.fromRoomInfo(pkModel.opponentLiveComposite),
            opponentScore = opponentScore,
            opponentPkResult = resultOf(opponentLiveUuid),
            topContributionUser = result.topContributionUserInfo?.let { userMap[it.userUuid] },
            mvpUser = result.topStreamerInfo?.let { userMap[it.userUuid] },
            mvpUserScore = result.topStreamerInfo?.score,
            firstBloodUser = result.firstKillUserUuid?.let { userMap[it] },
        )
    }
}
