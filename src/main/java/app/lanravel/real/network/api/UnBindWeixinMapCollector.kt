/*
 * Turns each response into a Unit emission: the envelope is parsed and discarded, and Unit is
 * passed downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class UnBindWeixinMapCollector(
    private val collector: FlowCollector<Unit>,
): FlowCollector<Response> {
    override suspend fun emit(response: Response) {
        // If parsing throws, Unit is never emitted.
        ResponseParser.instance.parseEnvelope(response, Unit::class.java)
        collector.emit(Unit)
    }
}
