package app.lanravel.real.network.api

import app.live.model.GiftItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A Flow<List<GiftItem>>
 *
 * Maps each [Response] of the source flow to a list of [GiftItem] sent to the flow collector
 */
class GiftsFlow internal constructor(
    private val source: Flow<Response>
) : Flow<List<GiftItem>> {
    override suspend fun collect(collector: FlowCollector<List<GiftItem>>) {
        // Each collect call collects the source again through a new wrapper: one gift list per
        // response.
        source.collect(GiftsFlowCollector(collector))
    }
}
