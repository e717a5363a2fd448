/*
 * Turns a response flow into a flow of could-end flags, with one Boolean per response, parsed
 * during collect.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class EndPreflightFlow(
    private val source: Flow<Response>,
) : Flow<Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EndPreflightCollector(collector))
    }
}
