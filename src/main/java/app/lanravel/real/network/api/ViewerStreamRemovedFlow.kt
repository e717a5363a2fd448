/*
 * Exposes a response flow as a Unit flow by collecting the upstream through a
 * ViewerStreamRemovedCollector built for each downstream collector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ViewerStreamRemovedFlow(
    private val flow: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(ViewerStreamRemovedCollector(collector))
    }
}
