/*
 * Flow adapter that maps every upstream response to an ApiResult<Unit>. toggleFollowingBlock
 * collects it with single(), so it expects exactly one response.
 */
package app.lanravel.real.network.api

import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class ToggleFollowingMapFlow(
    private val flow: Flow<Response>,
) : Flow<ApiResult<Unit>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<Unit>>) {
        flow.collect(ToggleFollowingMapCollector(collector))
    }
}
