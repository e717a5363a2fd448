/*
 * Turns each response into a bare Unit signal once parseEnvelope has returned for it.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ToggleAdminMapCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // The envelope result is discarded, so downstream learns only that parsing finished.
        ResponseParser.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
