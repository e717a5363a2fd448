/*
 * Exposes a response flow as a LiveRoom flow by collecting the upstream through a new
 * UpdateLiveStatusCollector that wraps each downstream collector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveRoom
import okhttp3.Response

class UpdateLiveStatusFlow(
    private val flow: Flow<Response>,
) : Flow<LiveRoom> {
    override suspend fun collect(collector: FlowCollector<LiveRoom>) {
        flow.collect(UpdateLiveStatusCollector(collector))
    }
}
