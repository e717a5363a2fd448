/*
 * Translates each upstream Response into a MessageThreadResponse with ResponseParser.parseOrThrow
 * and passes it on, so one downstream emission follows each successful parse.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import message.MessageThreadResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GetMessageThreadUpdateFlow(private val flow: Flow<Response>) : Flow<MessageThreadResponse> {
    override suspend fun collect(collector: FlowCollector<MessageThreadResponse>) {
        flow.collect(Collector(collector))
    }

    /**
     * Receives raw Responses from the upstream flow and forwards the parsed results to the outer
     * collector.
     */
    private class Collector(private val collector: FlowCollector<MessageThreadResponse>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            val result = ResponseParser.instance.parseOrThrow(value, MessageThreadResponse::class.java)
            collector.emit(result)
        }
    }
}
