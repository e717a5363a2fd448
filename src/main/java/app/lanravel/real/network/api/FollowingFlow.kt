package app.lanravel.real.network.api

import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

// Maps every response of the upstream flow to its parsed result envelope
internal class FollowingFlow(
    private val flow: Flow<Response>,
) : Flow<ApiResult<Unit>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<Unit>>) {
        // One ApiResult is emitted per upstream response, in arrival order.
        flow.collect(FollowingMapCollector<Unit>(collector))
    }
}
