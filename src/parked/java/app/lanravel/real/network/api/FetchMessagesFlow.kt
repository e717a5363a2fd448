package app.lanravel.real.network.api

import api.ResponseParser
import model.MessageListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class FetchMessagesFlow(private val flow: Flow<Response>) : Flow<MessageListResponse> {
    override suspend fun collect(collector: FlowCollector<MessageListResponse>) {
        // Each collect re-collects upstream. Every response maps to exactly one result, in order,
        // and an empty upstream emits nothing.
        flow.collect(Collector(collector))
    }

    private class Collector(private val collector: FlowCollector<MessageListResponse>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            val result = ResponseParser.instance.parseOrThrow(value, MessageListResponse::class.java)
            collector.emit(result)
        }
    }
}
