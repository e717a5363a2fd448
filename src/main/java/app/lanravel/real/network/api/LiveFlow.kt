/*
 * Exposes a Flow of nullable LiveComposite values by collecting the OkHttp response source through
 * a new LiveMapCollector for each collect call.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model2.LiveComposite
import okhttp3.Response

class LiveFlow(private val source: Flow<Response>) : Flow<LiveComposite?> {
    override suspend fun collect(collector: FlowCollector<LiveComposite?>) {
        source.collect(LiveMapCollector(collector))
    }
}
