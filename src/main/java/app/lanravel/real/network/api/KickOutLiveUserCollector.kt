/*
 * Parses each response as a Unit envelope with the shared ResponseParser, and only after that
 * returns emits Unit downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class KickOutLiveUserCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        ResponseParser.instance.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
