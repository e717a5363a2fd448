/*
 * Replaces each response with Unit once its envelope has been parsed.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UpdatePKSettingsForDurationMappedCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // The result is discarded, and Unit is emitted only after this call returns.
        ResponseParser.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
