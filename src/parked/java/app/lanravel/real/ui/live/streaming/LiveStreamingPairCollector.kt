/*
 * Applies each pair of user lists to the seat panel's ranking, then waits, clears the polling job
 * and queues the next refresh.
 */
package app.lanravel.real.ui.live.streaming

import app.decor.UserProfile
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamingPairCollector(
    private val fragment: LiveStreamingFragment
) : FlowCollector<Pair<List<UserProfile>, List<UserProfile>>> {

    override suspend fun emit(value: Pair<List<UserProfile>, List<UserProfile>>) {
        fragment.seatPanel.applyUserRank(
            value.first,
            value.second
        )
        delay(5_000L)
        fragment.pollingJob = null
        // A cancelled coroutine stops here, so no refresh is queued.
        coroutineContext.ensureActive()
        // Schedule the next refresh
        fragment.handler.removeCallbacksAndMessages(null)
        // Every pending callback was just removed, so only this refresh stays queued, one minute
        // out.
        fragment.handler.postDelayed(fragment.refreshRunnable, 60_000L)
    }
}
