/*
 * Parses each response into a RoomUserListResponse with the shared ResponseParser and emits that
 * object downstream, one per response, in arrival order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import room.RoomUserListResponse

class OnlineUserPageCollector(
    private val collector: FlowCollector<RoomUserListResponse>
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val response = ResponseParser.instance.parse(value, RoomUserListResponse::class.java)
        collector.emit(response)
    }
}
