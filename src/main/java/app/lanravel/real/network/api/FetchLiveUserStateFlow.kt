/*
 * Turns a response flow into a RoomUserInfo flow. Collecting it collects the source and hands each
 * response to a FetchLiveUserStateCollector, one result per response.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import room.RoomUserInfo

fun Flow<Response>.toUserStateFlow(): Flow<RoomUserInfo> {
    return FetchLiveUserStateFlow(this)
}

private class FetchLiveUserStateFlow(private val flow: Flow<Response>) : Flow<RoomUserInfo> {

    override suspend fun collect(collector: FlowCollector<RoomUserInfo>) {
        flow.collect(FetchLiveUserStateCollector(collector))
    }
}
