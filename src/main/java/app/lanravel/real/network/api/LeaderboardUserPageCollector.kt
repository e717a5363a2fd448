/*
 * Parses each response into a LeaderboardStreamer with the shared ResponseParser and emits that
 * object downstream, one per response, in arrival order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.LeaderboardStreamer
import okhttp3.Response

class LeaderboardUserPageCollector(
    private val collector: FlowCollector<LeaderboardStreamer>
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val response = ResponseParser.instance.parse(value, LeaderboardStreamer::class.java)
        collector.emit(response)
    }
}
