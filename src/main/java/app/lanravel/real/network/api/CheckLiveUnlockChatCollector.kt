/*
 * Acknowledges a response by parsing its envelope and discarding the result.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CheckLiveUnlockChatCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Response> {
    public override suspend fun emit(value: Response) {
        ResponseParser.instance.parseEnvelope<Unit>(value, Unit::class.java)
        // Reached only if parseEnvelope returns, so an exception from it ends the flow instead of
        // signalling success.
        collector.emit(Unit)
    }
}
