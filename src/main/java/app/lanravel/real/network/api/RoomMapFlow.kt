/*
 * Wraps a response flow so that collecting it yields one room detail per response, through
 * RoomMapCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import app.room.RoomDetail

class RoomMapFlow(
    private val flow: Flow<Response>,
) : Flow<RoomDetail> {
    override suspend fun collect(collector: FlowCollector<RoomDetail>) {
        flow.collect(RoomMapCollector(collector))
    }
}
