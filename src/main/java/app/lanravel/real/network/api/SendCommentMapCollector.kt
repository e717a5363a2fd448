/*
 * Parses each upstream response as a Unit result envelope, discards the result, and emits Unit
 * downstream once parsing returns.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class SendCommentMapCollector<T>(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.instance.parseEnvelope(response = value, type = Unit::class.java)
        collector.emit(Unit)
    }
}
