/*
 * Builds a LiveComposite from a room-list response by resolving the live that liveUuid names, the
 * current session user, and the room that live came from.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.room.RoomList
import app.session.UserSession
import kotlinx.coroutines.flow.FlowCollector
import live.model2.LiveComposite
import okhttp3.Response

class LiveFromRoomCollector(private val downstream: FlowCollector<LiveComposite>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val roomList = ResponseParser.instance.parse(value, RoomList::class.java)
        // associateBy keeps the last entry when two lives share a uuid.
        val liveByUuid = roomList.lives.associateBy { it.uuid }
        val liveRoom = requireNotNull(liveByUuid[roomList.liveUuid])
        // With no current user, the response fails here and nothing is emitted.
        val currentUser = requireNotNull(UserSession.instance.currentUser)
        val roomByUuid = roomList.rooms.associateBy { it.uuid }
        // The room is looked up by the live's fromRoomUuid, not by liveUuid.
        val room = requireNotNull(roomByUuid[liveRoom.fromRoomUuid])
        downstream.emit(LiveComposite(liveRoom, currentUser, room))
    }
}
