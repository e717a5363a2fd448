/*
 * Turns each withdraw HTTP response into a Unit signal, forwarding it downstream only after
 * parseEnvelope returns without throwing.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class AlipayWithdrawCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
