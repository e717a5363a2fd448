/*
 * Wraps a Response flow so each collection runs a SeatStreamersCollector. banLiveUuid is used for
 * the opponent ban lookup and liveUuid for choosing seat positions.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.priletec.PrileTecStreamerResponseModel
import okhttp3.Response

class SeatStreamersFlow(
    private val source: Flow<Response>,
    private val banLiveUuid: String,
    private val liveUuid: String,
) : Flow<PrileTecStreamerResponseModel> {
    override suspend fun collect(collector: FlowCollector<PrileTecStreamerResponseModel>) {
        source.collect(SeatStreamersCollector(collector, banLiveUuid, liveUuid))
    }
}
