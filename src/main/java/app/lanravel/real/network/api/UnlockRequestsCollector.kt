/*
 * Casts each upstream value to Response, passes it to parseEnvelope, discards the result and emits
 * Unit downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UnlockRequestsCollector<T>(private val collector: FlowCollector<Unit>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ResponseParser.parseEnvelope(value as Response, Unit::class.java)
        collector.emit(Unit)
    }
}
