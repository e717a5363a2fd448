/*
 * Parses each Response from the wrapped flow into a MessageThreadResponse and passes it on, giving
 * one downstream emission per upstream response, in the same order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import message.MessageThreadResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A collector for [MessageThreadsFlow] that parses each [Response] into a [MessageThreadResponse].
 */
internal class MessageThreadsFlowCollector(
    private val collector: FlowCollector<MessageThreadResponse>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // If parsing throws, the emit below is skipped and the exception propagates out of the
        // source flow's collect.
        val response = ResponseParser.instance
            .parseOrThrow(value, MessageThreadResponse::class.java)
        collector.emit(response)
    }
}
