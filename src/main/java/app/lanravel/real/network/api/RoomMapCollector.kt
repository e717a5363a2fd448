/*
 * Turns each HTTP response into the room detail for the response's room uuid, built from its
 * lives, users and rooms indexed by uuid, and passes it downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.live.composite.LiveComposer
import app.decor.UserProfile
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveRoom
import live.model.RoomDetailResponse
import okhttp3.Response
import app.room.Room
import app.room.RoomDetail

class RoomMapCollector(
    private val collector: FlowCollector<RoomDetail>
): FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val response = ResponseParser.parseOrThrow(value, RoomDetailResponse::class.java)
        val roomUuid = response.roomUuid
        val lives = response.lives.associateBy(LiveRoom::uuid)
        val users = response.users.associateBy(UserProfile::uuid)
        val rooms = response.rooms.associateBy(Room::uuid)

        // If no room detail can be built, requireNotNull throws IllegalArgumentException and
        // collection ends.
        val roomDetail = requireNotNull(LiveComposer.buildRoomComposite(roomUuid, lives, users, rooms))
        collector.emit(roomDetail)
    }
}
