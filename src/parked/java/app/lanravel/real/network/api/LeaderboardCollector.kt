package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.Leaderboard
import okhttp3.Response

class LeaderboardCollector(
    private val collector: FlowCollector<Leaderboard>,
) : FlowCollector<Response> {
    /**
     * Parsing finishes before emit, so downstream only receives parsed leaderboards.
     */
    override suspend fun emit(value: Response) {
        collector.emit(ResponseParser.parse(value, Leaderboard::class.java))
    }
}
