/*
 * Parses each create-room response as a RoomGroup and emits the one room whose uuid equals the
 * group's roomUuid.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.room.Room
import app.room.RoomGroup
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CreateRoomCollector(private val downstream: FlowCollector<Room>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val roomGroup = ResponseParser.instance.parse(value, RoomGroup::class.java)
        // Fails with IllegalArgumentException when no listed room matches roomUuid, so nothing is
        // emitted for that response.
        val room = requireNotNull(roomGroup.rooms.firstOrNull { roomGroup.roomUuid == it.uuid })
        downstream.emit(room)
    }
}
