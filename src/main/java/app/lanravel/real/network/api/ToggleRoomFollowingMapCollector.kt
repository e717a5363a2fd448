/*
 * Passes each response downstream as the ApiResult from parseEnvelope, so callers get the wrapped
 * outcome rather than the plain Unit that ToggleAdminMapCollector emits.
 */
package app.lanravel.real.network.api

import api.ApiResult
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ToggleRoomFollowingMapCollector(
    private val collector: FlowCollector<ApiResult<Unit>>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val apiResult = ResponseParser.parseEnvelope(value, Unit::class.java)
        collector.emit(apiResult)
    }
}
