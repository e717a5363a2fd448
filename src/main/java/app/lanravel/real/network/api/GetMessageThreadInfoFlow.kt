/*
 * Wraps a flow of Responses and, for each one, parses a MessageThreadInfo with
 * ResponseParser.parseOrThrow before emitting it; nothing runs until collect is called, and it
 * runs in the collector's coroutine.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import message.MessageThreadInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GetMessageThreadInfoFlow(private val flow: Flow<Response>) : Flow<MessageThreadInfo> {
    override suspend fun collect(collector: FlowCollector<MessageThreadInfo>) {
        flow.collect(Collector(collector))
    }

    private class Collector(private val collector: FlowCollector<MessageThreadInfo>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            // A throw here also stops the upstream collection.
            val result = ResponseParser.instance.parseOrThrow(value, MessageThreadInfo::class.java)
            collector.emit(result)
        }
    }
}
