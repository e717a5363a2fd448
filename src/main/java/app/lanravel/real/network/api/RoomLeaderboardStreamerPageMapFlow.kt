/*
 * Maps a response flow to LeaderboardStreamer values: each collect call subscribes to source once
 * and routes every response through RoomLeaderboardStreamerPageMapCollector.
 */
package app.lanravel.real.network.api

import leaderboard.LeaderboardStreamer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class RoomLeaderboardStreamerPageMapFlow(
    private val source: Flow<Response>
) : Flow<LeaderboardStreamer> {
    override suspend fun collect(collector: FlowCollector<LeaderboardStreamer>) {
        source.collect(RoomLeaderboardStreamerPageMapCollector(collector))
    }
}
