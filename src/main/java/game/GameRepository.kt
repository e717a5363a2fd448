package game

import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.lanravel.real.ui.live.service.LiveManagerRepository
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import app.game.GameRoundComposite

class GameRepository(val gameRoundUuid: String, private val repository: LiveManagerRepository) {

    var playerStateMap: Map<String, BelmeNexCore.PlayerState>? = null
    val gameRoundComposite
        get() = repository.liveComposite.gameRoundComposite


    /**
     * 获取游戏信息
     */
    fun fetchGameRound() = flow {
        // single() expects exactly one emission from the batch call.
        val response = LiveGameApi.getGameRoundsBatch(
            arrayOf(gameRoundUuid)
        ).single()

        // Fails the flow when no round belongs to this live.
        val currentGameRound = requireNotNull(response.gameRounds.find {
            it.liveUuid == repository.liveUuid
        })

        val currentGame = requireNotNull(response.games.find {
            it.uuid == currentGameRound.gameUuid
        })

        // Stored on the shared composite; the gameRoundComposite getter reads it back.
        repository.liveComposite.gameRoundComposite =
            GameRoundComposite(currentGameRound.uuid, currentGame)

        emit(Unit)
    }
}
