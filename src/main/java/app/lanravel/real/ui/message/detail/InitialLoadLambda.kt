/*
 * Polls the thread on a TimerFlows periodic flow with period 5000, whose first tick comes at 0
 * when immediate is true and at 5000 otherwise; each tick is handed to ThreadMessageCollector.
 */
package app.lanravel.real.ui.message.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.bitmap.flow.TimerFlows

class InitialLoadLambda(
    private val immediate: Boolean,
    private val activity: MessageDetailActivity
) {
    suspend fun load() {
        TimerFlows
            .periodicFlow(
                initialDelay = if (immediate) 0L else 5000L,
                period = 5000L
            )
            .flowOn(Dispatchers.IO)
            .catch { LoadFailureHandler()(this, it) }
            .collect(ThreadMessageCollector(activity))
    }
}
