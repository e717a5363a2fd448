/*
 * Adapts a response flow into a flow of ApiResult of Unit, collecting the source through
 * HostStreamBanedCollector for every downstream collector.
 */
package app.lanravel.real.network.api

import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class HostStreamBanedFlow(
    private val source: Flow<Response>
): Flow<ApiResult<Unit>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<Unit>>) {
        source.collect(HostStreamBanedCollector<Response>(collector))
    }
}
