/*
 * Parses each response as a RoomUserPageResponse and emits it downstream; nothing is emitted for a
 * response whose parse call does not return.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import room.RoomUserPageResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveFollowsCollector(
    private val collector: FlowCollector<RoomUserPageResponse>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        collector.emit(ResponseParser.parse(value, RoomUserPageResponse::class.java))
    }
}
