/*
 * Turns a flow of raw Responses into RoomUserListResponse values by collecting it through
 * OnlineUserPageCollector; nothing runs until collect is called.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import room.RoomUserListResponse

class OnlineUserPageFlow(
    private val flow: Flow<Response>
) : Flow<RoomUserListResponse> {

    override suspend fun collect(collector: FlowCollector<RoomUserListResponse>) {
        flow.collect(OnlineUserPageCollector(collector))
    }
}
