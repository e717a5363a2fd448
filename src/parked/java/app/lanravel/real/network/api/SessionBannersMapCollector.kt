package app.lanravel.real.network.api

import api.ResponseParser
import event.ConnectionEvent
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class SessionBannersMapCollector<T>(
    private val collector: FlowCollector<ConnectionEvent>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // The body is parsed as ConnectionEvent, and one event is emitted per response, after
        // parsing returns.
        collector.emit(
            value = ResponseParser.instance.parse(
                response = value,
                type = ConnectionEvent::class.java,
            ),
        )
    }
}
