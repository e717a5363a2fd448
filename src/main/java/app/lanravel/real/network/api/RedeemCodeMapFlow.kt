/*
 * Flow that turns each HTTP response into Unit by routing the source through a
 * RedeemCodeMapCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class RedeemCodeMapFlow(
    private val source: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(RedeemCodeMapCollector(collector))
    }
}
