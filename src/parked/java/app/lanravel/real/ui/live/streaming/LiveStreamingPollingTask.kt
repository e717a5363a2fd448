/*
 * Polls live data: each tick of a timer flow triggers a fragment reload, and an error is logged
 * and ends the polling.
 */
package app.lanravel.real.ui.live.streaming

import app.bitmap.flow.TimerFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal class LiveStreamingPollingTask(
    private val pollMs: Long,
    private val fragment: LiveStreamingFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // flowOn moves only the timer upstream onto IO, so the reload collector runs in the
        // caller's context.
        TimerFlows.periodicFlow(pollMs, 60_000L)
            .flowOn(Dispatchers.IO)
            .catch(LiveStreamingPollErrorLogger())
            .collect(LiveStreamingRefreshCollector(fragment))
    }
}
