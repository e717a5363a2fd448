/*
 * Catch handler for the ranking flow that logs the error, then takes the same wait, clear and
 * reschedule steps as a successful emission.
 */
package app.lanravel.real.ui.live.streaming

import app.decor.UserProfile
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamingPairErrorRetry(
    private val fragment: LiveStreamingFragment
) : suspend (FlowCollector<Pair<List<UserProfile>, List<UserProfile>>>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Pair<List<UserProfile>, List<UserProfile>>>,
        cause: Throwable
    ) {
        cause.printStackTrace()
        delay(5_000L)
        fragment.pollingJob = null
        // A cancelled coroutine stops here without queueing a refresh.
        coroutineContext.ensureActive()
        // Schedule the next refresh
        fragment.handler.removeCallbacksAndMessages(null)
        // Clearing the handler first leaves a single pending refresh, due in 60 seconds.
        fragment.handler.postDelayed(fragment.refreshRunnable, 60_000L)
    }
}
