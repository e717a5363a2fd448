package game

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Game round state of the live room for its screens: the round being played (null when none) and
 * the key of the seats' player states.
 */
class GameStateStore(private val coroutineScope: CoroutineScope) {
    val currentGame: MutableStateFlow<String?> = MutableStateFlow(null)
    val gamePlayerState: MutableStateFlow<String?> = MutableStateFlow(null)

    fun setCurrentGame(gameRoundUuid: String?) {
        coroutineScope.launch { currentGame.value = gameRoundUuid }
    }

    fun setGamePlayerState(stateKey: String) {
        coroutineScope.launch { gamePlayerState.value = stateKey }
    }
}
