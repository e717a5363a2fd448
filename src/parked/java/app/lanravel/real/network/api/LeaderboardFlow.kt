package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.Leaderboard
import okhttp3.Response

/**
 * Emits one Leaderboard per upstream Response, in the same order.
 */
class LeaderboardFlow(
    private val source: Flow<Response>,
) : Flow<Leaderboard> {
    override suspend fun collect(collector: FlowCollector<Leaderboard>) {
        source.collect(LeaderboardCollector(collector))
    }
}
