package app.lanravel.real.network.api

import api.ResponseParser
import model.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class FetchMessagesLoopFlow(private val flow: Flow<Response>) : Flow<ConnectionState> {
    override suspend fun collect(collector: FlowCollector<ConnectionState>) {
        flow.collect(Collector(collector))
    }

    private class Collector(private val collector: FlowCollector<ConnectionState>) : FlowCollector<Response> {
        override suspend fun emit(value: Response) {
            // A parse failure thrown here propagates out of collect and ends the upstream
            // collection. No ConnectionState is emitted for it.
            val result = ResponseParser.instance.parseOrThrow(value, ConnectionState::class.java)
            collector.emit(result)
        }
    }
}
