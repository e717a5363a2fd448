/*
 * Keeps a score id and a remaining rest time as state flows for other code to collect; each update
 * or reset is launched on the supplied scope, so values may change after the call returns.
 */
package score

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 状态持有中心
 */
class ScoreStateHolder(private val coroutineScope: CoroutineScope) {
    val scores = MutableStateFlow<String?>(null)
    val restTimeUpdate = MutableStateFlow<Long?>(null)

    fun clearState() {
        coroutineScope.launch {
            scores.emit(null)
        }

        coroutineScope.launch {
            restTimeUpdate.emit(null)
        }
    }

    /**
     * 更新休息时间
     */
    fun updateRestTime(remaining: Long?) {
        coroutineScope.launch {
            restTimeUpdate.emit(remaining)
        }
    }

    /**
     * 更新积分信息
     */
    fun updateScores(uniqueUuid: String) {
        coroutineScope.launch {
            // Skips the emit when the id already equals the current value.
            if (uniqueUuid != scores.value) {
                scores.emit(uniqueUuid)
            }
        }
    }
}
