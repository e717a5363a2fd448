/*
 * Flow that turns each HTTP response into Unit by routing the source through a
 * RebindMobileMapCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class RebindMobileMapFlow(
    private val source: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(RebindMobileMapCollector(collector))
    }
}
