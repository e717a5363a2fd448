/*
 * Waits for the configured delay, then collects the live stats flow on the IO dispatcher,
 * discarding every value and silently swallowing upstream errors.
 */
package app.lanravel.real.ui.live.service

import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class DelayedLiveApiCall(
    private val delayDuration: Long,
    private val roomId: String,
    private val argument: Long
) {
    suspend fun invoke() {
        delay(delayDuration)
        // delayDuration serves both as the wait time and as an argument to liveStats.
        LiveApi.liveStats(roomId, delayDuration, argument)
            .flowOn(Dispatchers.IO)
            .catch { EmptyErrorHandler.invoke(it) }
            .collect(NoOpFlowCollector)
    }
}
