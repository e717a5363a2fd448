/*
 * Wraps the downstream collector in an AllReceivedGiftsCollector on each collect, so every
 * upstream response becomes one GiftWallSummary for id.
 */
package app.lanravel.real.network.api

import app.gift.GiftWallSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class AllReceivedGiftsFlow(
    private val source: Flow<Response>,
    private val id: String
) : Flow<GiftWallSummary> {
    override suspend fun collect(collector: FlowCollector<GiftWallSummary>) {
        source.collect(AllReceivedGiftsCollector(collector, id))
    }
}
