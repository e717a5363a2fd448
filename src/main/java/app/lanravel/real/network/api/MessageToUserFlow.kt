package app.lanravel.real.network.api

import message.MessageThread
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A Flow<MessageThread?>
 *
 * Maps each [Response] of the source flow to the matching [MessageThread] (or null) sent to the flow collector
 */
class MessageToUserFlow internal constructor(
    private val source: Flow<Response>
) : Flow<MessageThread?> {
    override suspend fun collect(collector: FlowCollector<MessageThread?>) {
        // Each collect call collects the source again through a new wrapper: one thread or null
        // per response.
        source.collect(MessageToUserFlowCollector(collector))
    }
}
