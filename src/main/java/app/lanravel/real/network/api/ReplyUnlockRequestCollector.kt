/*
 * Casts each upstream value to Response, runs it through ResponseParser.parseEnvelope, and
 * forwards Unit to the wrapped collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ReplyUnlockRequestCollector<T>(private val collector: FlowCollector<Unit>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ResponseParser.parseEnvelope(value as Response, Unit::class.java)
        collector.emit(Unit)
    }
}
