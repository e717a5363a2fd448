/*
 * Turns a flow of HTTP responses into leaderboard pages, passing the fixed userUuid to a new
 * LiveGiftApiGiftLeaderBoardCollector on each collect.
 */
package app.lanravel.real.network.api

import app.gift.LiveGiftRankPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveGiftApiGiftLeaderBoardFlow(
    private val source: Flow<Response>,
    private val userUuid: String,
) : Flow<LiveGiftRankPage> {
    override suspend fun collect(collector: FlowCollector<LiveGiftRankPage>) {
        source.collect(LiveGiftApiGiftLeaderBoardCollector(collector, userUuid))
    }
}
