package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveRoom
import okhttp3.Response

// Maps every response of the upstream flow to the updated live room
internal class UpdateLiveFlow(
    private val flow: Flow<Response>,
) : Flow<LiveRoom> {
    override suspend fun collect(collector: FlowCollector<LiveRoom>) {
        // Each upstream response yields one LiveRoom, or an exception when it is absent.
        flow.collect(UpdateLiveMapCollector<LiveRoom>(collector))
    }
}
