/*
 * Parses each response as an envelope with no payload and emits the resulting ApiResult of Unit
 * downstream, one per response.
 */
package app.lanravel.real.network.api

import api.ApiResult
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class HostStreamBanedCollector<T: Response>(
    private val downstream: FlowCollector<ApiResult<Unit>>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(ResponseParser.instance.parseEnvelope(value, Unit::class.java))
    }

}
