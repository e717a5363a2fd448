/*
 * Maps each raw response to an ApiResult<Unit> with parseEnvelope and passes it downstream
 * unchanged, so the caller sees the envelope outcome.
 */
package app.lanravel.real.network.api

import api.ApiResult
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class ToggleFollowingMapCollector(
    private val collector: FlowCollector<ApiResult<Unit>>,
) : FlowCollector<Response> {
    override suspend fun emit(response: Response) {
        collector.emit(ResponseParser.instance.parseEnvelope(response, Unit::class.java))
    }
}
