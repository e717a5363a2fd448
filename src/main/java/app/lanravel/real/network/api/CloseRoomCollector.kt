/*
 * Parses each close-room response with parseEnvelope and discards the result, then forwards a Unit
 * signal for that response.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CloseRoomCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.instance.parseEnvelope(value, Unit::class.java)
        downstream.emit(Unit)
    }
}
