/*
 * Turns a flow of HTTP responses into a flow of gift lists by wrapping each downstream collector
 * in LiveGiftApiFetchGiftsCollector.
 */
package app.lanravel.real.network.api

import app.gift.model.Gift
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveGiftApiFetchGiftsFlow(private val source: Flow<Response>) : Flow<List<Gift>> {
    override suspend fun collect(collector: FlowCollector<List<Gift>>) = source.collect(LiveGiftApiFetchGiftsCollector(collector))
}
