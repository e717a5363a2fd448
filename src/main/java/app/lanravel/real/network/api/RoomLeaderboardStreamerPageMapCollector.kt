/*
 * Parses each HTTP response into a LeaderboardStreamer and emits it, using the same steps as the
 * contributor-page collector, so both follow one response shape.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import leaderboard.LeaderboardStreamer
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class RoomLeaderboardStreamerPageMapCollector(
    private val collector: FlowCollector<LeaderboardStreamer>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val body = ResponseParser.parseOrThrow(
            value,
            LeaderboardStreamer::class.java
        )
        collector.emit(body)
    }
}
