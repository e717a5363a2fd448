package app.lanravel.real.network.api

import event.ConnectionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

// Maps every response of the upstream flow to its parsed body
internal class SessionBannersFlow(
    private val flow: Flow<Response>,
) : Flow<ConnectionEvent> {
    override suspend fun collect(collector: FlowCollector<ConnectionEvent>) {
        // Each upstream response reaches the downstream collector as one parsed ConnectionEvent.
        flow.collect(SessionBannersMapCollector<ConnectionEvent>(collector))
    }
}
