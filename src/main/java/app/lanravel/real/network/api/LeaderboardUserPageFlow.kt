/*
 * Turns a flow of raw Responses into LeaderboardStreamer values by collecting it through
 * LeaderboardUserPageCollector; nothing runs until collect is called.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.LeaderboardStreamer
import okhttp3.Response

class LeaderboardUserPageFlow(
    private val flow: Flow<Response>
) : Flow<LeaderboardStreamer> {

    override suspend fun collect(collector: FlowCollector<LeaderboardStreamer>) {
        flow.collect(LeaderboardUserPageCollector(collector))
    }
}
