package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

// Maps every response of the upstream flow to Unit
internal class SendCommentFlow(
    private val flow: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // One Unit reaches the collector per upstream response, after parsing.
        flow.collect(SendCommentMapCollector<Unit>(collector))
    }
}
