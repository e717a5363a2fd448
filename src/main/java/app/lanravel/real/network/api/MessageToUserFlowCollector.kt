package app.lanravel.real.network.api

import api.ResponseParser
import message.MessageThread
import message.MessageToUserResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A collector for [MessageToUserFlow] that emits the thread of each [Response] whose uuid is the response's thread uuid,
 * or null when the response could not be parsed.
 */
internal class MessageToUserFlowCollector(
    private val collector: FlowCollector<MessageThread?>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val resp = ResponseParser.instance
            .parse(value, MessageToUserResponse::class.java)
        // A null parse result is passed on as null, so collectors must handle a null thread.
        if (resp == null) {
            collector.emit(null)
        } else {
            val threads = resp.threads.associateBy { it.uuid }
            // Throws IllegalArgumentException, ending collection, when no thread has threadUuid;
            // among duplicate uuids the last thread wins.
            val thread = requireNotNull(threads[resp.threadUuid])
            collector.emit(thread)
        }
    }
}
