package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.LeaderboardStreamer
import okhttp3.Response

/**
 * Emits one LeaderboardStreamer per upstream Response, in the same order.
 */
class LeaderboardFlow(
    private val source: Flow<Response>,
) : Flow<LeaderboardStreamer> {
    override suspend fun collect(collector: FlowCollector<LeaderboardStreamer>) {
        source.collect(LeaderboardCollector(collector))
    }
}
