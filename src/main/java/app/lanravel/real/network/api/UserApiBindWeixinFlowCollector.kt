/*
 * Checks each response's envelope through ResponseParser, ignoring its result, and emits Unit
 * downstream; a non-Response value throws ClassCastException.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserApiBindWeixinFlowCollector<T>(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Response
        ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        collector.emit(Unit)
    }
}
