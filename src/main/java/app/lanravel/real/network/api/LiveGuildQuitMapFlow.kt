/*
 * Flow that maps a stream of HTTP responses to ApiResult values by wrapping each collector in
 * LiveGuildQuitMapCollector.
 */
package app.lanravel.real.network.api

import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveGuildQuitMapFlow(
    private val source: Flow<Response>,
) : Flow<ApiResult<Unit>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<Unit>>) {
        source.collect(LiveGuildQuitMapCollector(collector))
    }
}
