/*
 * Wraps a response Flow so that each collect runs the source through LiveCompositeCollector,
 * yielding one nullable LiveComposite per response.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import live.model2.LiveComposite

class LiveCompositeFlow(private val source: Flow<Response>) : Flow<LiveComposite?> {
    override suspend fun collect(collector: FlowCollector<LiveComposite?>) {
        source.collect(LiveCompositeCollector(collector))
    }
}
