package game

import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.lanravel.real.ui.live.service.LiveManagerRepository
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import app.game.GameRoundComposite

class GameRepository(val gameRoundUuid: String, private val repository: LiveManagerRepository) {

    var playerStateMap: Map<String, BelmeNexCore.PlayerState>? = null
    /**
     * Kept here as fetched: a refresh running alongside replaces the live's composite (without
     * the round) until its own fetch, and the game is launched when the round first shows.
     */
    var gameRoundComposite: GameRoundComposite? = null
        private set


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

        // Stored here and on the shared composite.
        gameRoundComposite = GameRoundComposite(currentGameRound.uuid, currentGame)
        repository.liveComposite.gameRoundComposite = gameRoundComposite

        emit(Unit)
    }
}
