/*
 * Parses each upstream HTTP response as a Unit result envelope and passes the whole envelope, not
 * just its payload, to FollowingFlow's downstream collector.
 */
package app.lanravel.real.network.api

import api.ApiResult
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class FollowingMapCollector<T>(
    private val collector: FlowCollector<ApiResult<Unit>>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val unit = ResponseParser.instance.parseEnvelope(response = value, type = Unit::class.java)
        collector.emit(unit)
    }
}
