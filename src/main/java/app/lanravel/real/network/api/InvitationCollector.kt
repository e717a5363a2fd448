/*
 * Passes each Response through ResponseParser.parseEnvelope, then emits one Unit to the wrapped
 * collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class InvitationCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // The parsed result is discarded, and a throw here skips the emit below.
        ResponseParser.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
