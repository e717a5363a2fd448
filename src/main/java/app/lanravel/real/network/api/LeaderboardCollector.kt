/*
 * Parses each upstream Response into a LeaderboardStreamer with ResponseParser.parse and emits it
 * to the wrapped collector, one per response, in order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.LeaderboardStreamer
import okhttp3.Response

class LeaderboardCollector(
    private val collector: FlowCollector<LeaderboardStreamer>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        collector.emit(ResponseParser.parse(value, LeaderboardStreamer::class.java))
    }
}
