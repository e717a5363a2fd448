/*
 * Turns each response into a Unit signal that a viewer stream was removed; the parsed envelope
 * result is discarded.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ViewerStreamRemovedCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.instance.parseEnvelope(value, Unit::class.java)
        // This runs only after parseEnvelope returns, so an exception from parsing propagates and
        // no Unit is sent.
        collector.emit(Unit)
    }
}
