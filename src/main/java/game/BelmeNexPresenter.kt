/*
 * Feeds a game round's player states into the live stream's game view model. Construction starts
 * collecting GameEventBus.playerStatesEvent on liveScope. Each emission is stored on the game
 * repository and turned into seat data. init() must run before the first event and before
 * release(), because both use gameRepository.
 */
package game

import app.lanravel.real.belmenex.base.GameEventBus
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.lanravel.real.ui.live.service.LiveManagerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live.state.LiveSession
import liveroom2.LiveStreamViewModel

class BelmeNexPresenter(
    gameRoundUuid: String,
    repository: LiveManagerRepository,
    streamingViewModel: LiveStreamViewModel,
    liveScope: CoroutineScope,
) : LiveSession(gameRoundUuid, repository, streamingViewModel, liveScope) {

    private lateinit var gameRepository: GameRepository

    private var collectJob: Job? = null

    init {
        collectJob = liveScope.launch {
            GameEventBus.playerStatesEvent.collect {
                gameRepository.playerStateMap = it
                updateSeats(it)
            }
        }
    }

    override fun release() {
        // Stops collection first, so that a late event cannot refill the seats after they are
        // cleared below.
        collectJob?.cancel()
        getViewModel().setCurrentGame(null)
        gameRepository.playerStateMap = null
        updateSeats(emptyMap())
    }

    fun getViewModel(): GameStateStore {
        return streamingViewModel.gameViewModel
    }

    override fun init() {
        // Throws when the live repository has no game repository.
        gameRepository = requireNotNull(repository.gameRepository)
        getViewModel().setCurrentGame(gameRepository.gameRoundUuid)
    }

    fun updateSeats(playerStateMap: Map<String, BelmeNexCore.PlayerState>) {
        val state = repository.currentSeatsData.updatePlayerStates(playerStateMap)
        getViewModel().setGamePlayerState(state)
    }

}
