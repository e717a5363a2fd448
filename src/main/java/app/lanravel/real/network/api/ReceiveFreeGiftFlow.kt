/*
 * Wraps a response flow, emitting Unit downstream for each response handled by
 * ReceiveFreeGiftCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ReceiveFreeGiftFlow(private val upstream: Flow<Response>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(ReceiveFreeGiftCollector(collector))
    }
}
