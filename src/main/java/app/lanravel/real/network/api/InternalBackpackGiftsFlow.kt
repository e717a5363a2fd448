/*
 * Turns a flow of HTTP responses into a flow of gift lists. Each response is handed to
 * LiveGiftApiInternalBackpackGiftsCollector, which wraps the downstream collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.gift.model.BackpackItem
import okhttp3.Response

class InternalBackpackGiftsFlow(private val upstream: Flow<Response>) : Flow<List<BackpackItem.Gift>> {
    override suspend fun collect(collector: FlowCollector<List<BackpackItem.Gift>>) {
        upstream.collect(LiveGiftApiInternalBackpackGiftsCollector(collector))
    }
}
