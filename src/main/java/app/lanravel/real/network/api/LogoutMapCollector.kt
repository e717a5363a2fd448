/*
 * Parses each response as a payload-less envelope, throws away the parsed value and only then
 * emits Unit downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LogoutMapCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.parseEnvelope<Unit>(value, Unit::class.java)
        downstream.emit(Unit)
    }
}
