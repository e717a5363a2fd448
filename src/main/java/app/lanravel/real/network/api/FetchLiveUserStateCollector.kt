/*
 * Parses each response body as a RoomUserInfo via ResponseParser.parseOrThrow and emits it to the
 * wrapped collector as is.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import room.RoomUserInfo
import okhttp3.Response

internal class FetchLiveUserStateCollector(private val collector: FlowCollector<RoomUserInfo>) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val roomUserInfo = ResponseParser.instance.parseOrThrow(value, RoomUserInfo::class.java)
        collector.emit(roomUserInfo)
    }
}
