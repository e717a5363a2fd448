/*
 * Wraps a response flow so that collecting it emits one ApiResult<Unit> per response, mapped by
 * ToggleRoomFollowingMapCollector.
 */
package app.lanravel.real.network.api

import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ToggleRoomFollowingMapFlow(
    private val source: Flow<Response>
) : Flow<ApiResult<Unit>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<Unit>>) {
        source.collect(ToggleRoomFollowingMapCollector(collector))
    }
}
