/*
 * Emits, for every response, the RoomBundle that ResponseParser.parseOrNull returns, and passes a
 * null result downstream rather than dropping it.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.room.RoomBundle
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveJoinedRoomsCollector(
    private val collector: FlowCollector<RoomBundle?>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        collector.emit(ResponseParser.parseOrNull(value, RoomBundle::class.java))
    }
}
