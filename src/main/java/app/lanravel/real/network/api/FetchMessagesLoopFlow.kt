package app.lanravel.real.network.api

import api.ResponseParser
import message.MessagePage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class FetchMessagesLoopFlow(private val flow: Flow<Response>) : Flow<MessagePage> {
    override suspend fun collect(collector: FlowCollector<MessagePage>) {
        flow.collect(Collector(collector))
    }

    private class Collector(private val collector: FlowCollector<MessagePage>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            // A parse failure thrown here propagates out of collect and ends the upstream
            // collection. No MessagePage is emitted for it.
            val result = ResponseParser.instance.parseOrThrow(value, MessagePage::class.java)
            collector.emit(result)
        }
    }
}
