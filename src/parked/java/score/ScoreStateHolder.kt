package score

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Hat fight state of the live room for its screens: the key of the current scores (a new key
 * means new scores to read from the hat repository) and the time left in the fight.
 */
class ScoreStateHolder(private val coroutineScope: CoroutineScope) {
    val scores: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Milliseconds left; null when no fight is counting down. */
    val restTimeUpdate: MutableStateFlow<Long?> = MutableStateFlow(null)

    fun updateScores(scoresKey: String) {
        coroutineScope.launch { scores.value = scoresKey }
    }

    fun updateRestTime(restTime: Long?) {
        coroutineScope.launch { restTimeUpdate.value = restTime }
    }

    fun clearState() {
        coroutineScope.launch {
            scores.value = null
            restTimeUpdate.value = null
        }
    }
}
