/*
 * Maps each HTTP Response from the wrapped flow to a MessagePage with ResponseParser.parseOrThrow
 * and emits it, one page per response, in upstream order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import message.MessagePage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class FetchMessagesFlow(private val flow: Flow<Response>) : Flow<MessagePage> {
    override suspend fun collect(collector: FlowCollector<MessagePage>) {
        flow.collect(Collector(collector))
    }

    private class Collector(private val collector: FlowCollector<MessagePage>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            // If parsing throws, the exception escapes collect and no page is emitted for that
            // response.
            val result = ResponseParser.instance.parseOrThrow(value, MessagePage::class.java)
            collector.emit(result)
        }
    }
}
