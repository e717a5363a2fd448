package app.lanravel.real.network.api

import message.MessageThreadResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 *  A Flow<MessageThreadResponse>
 *
 * Maps each [Response] of the source flow of "getting message threads" to a [MessageThreadResponse] sent to the flow collector
 */
class MessageThreadsFlow internal constructor(
    private val source: Flow<Response>
) : Flow<MessageThreadResponse> {
    override suspend fun collect(collector: FlowCollector<MessageThreadResponse>) {
        // Each collect call collects the source again through a new wrapper: one parsed value per
        // response, in order.
        source.collect(MessageThreadsFlowCollector(collector))
    }
}
