/*
 * Holds the current game round id and player state as observable flows. Each setter emits
 * asynchronously in the given scope and skips values equal to the current one, so a value may be
 * unchanged when the setter returns.
 */
package game

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameStateStore(private val scope: CoroutineScope) {

    val currentGame = MutableStateFlow<String?>(null)

    val gamePlayerState = MutableStateFlow<String?>(null)

    fun setCurrentGame(gameRoundUuid: String?) {
        scope.launch {
            if (gameRoundUuid != currentGame.value) {
                currentGame.emit(gameRoundUuid)
            }
        }
    }

    fun setGamePlayerState(uniqueUuid: String) {
        scope.launch {
            if (uniqueUuid != gamePlayerState.value) {
                gamePlayerState.emit(uniqueUuid)
            }
        }
    }

}
