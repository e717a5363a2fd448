package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A Flow<Unit>
 *
 * Maps each [Response] of the source flow of sending message audio to [Unit].
 */
class SendMessageAudioFlow internal constructor(
    private val source: Flow<Response>
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Each collect call collects the source again through a new wrapper: one Unit per
        // response.
        source.collect(SendMessageAudioFlowCollector(collector))
    }
}
