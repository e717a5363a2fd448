/*
 * Makes each collection of the underlying response flow emit seat lists built by
 * SeatStreamersMapCollector, which is given liveUuid.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.seat.model.Seat
import okhttp3.Response

class SeatStreamersMapFlow(
    private val flow: Flow<Response>,
    private val liveUuid: String
) : Flow<List<Seat>> {
    override suspend fun collect(collector: FlowCollector<List<Seat>>) {
        flow.collect(SeatStreamersMapCollector(collector, liveUuid))
    }
}
