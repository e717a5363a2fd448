/*
 * Collector that parses each HTTP response as an envelope with no payload and forwards the
 * resulting ApiResult downstream.
 */
package app.lanravel.real.network.api

import api.ApiResult
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveGuildQuitMapCollector(
    private val downstream: FlowCollector<ApiResult<Unit>>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        downstream.emit(ResponseParser.parseEnvelope<Unit>(value, Unit::class.java))
    }
}
