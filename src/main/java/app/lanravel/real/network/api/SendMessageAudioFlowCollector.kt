package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A collector for [SendMessageAudioFlow] that checks each [Response] and emits [Unit].
 */
internal class SendMessageAudioFlowCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // The parsed value is discarded; Unit is emitted only if this call returns normally.
        ResponseParser.instance.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
