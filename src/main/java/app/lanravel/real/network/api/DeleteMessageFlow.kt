/*
 * Adapts a flow of HTTP Responses into a Unit signal: each Response is handed to
 * ResponseParser.parseEnvelope, and then one Unit goes downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class DeleteMessageFlow(private val flow: Flow<Response>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(Collector(collector))
    }

    private class Collector(private val collector: FlowCollector<Unit>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            // The parsed value is discarded; only completing the call matters before Unit is
            // emitted.
            ResponseParser.instance.parseEnvelope(value, Unit::class.java)
            collector.emit(Unit)
        }
    }
}
