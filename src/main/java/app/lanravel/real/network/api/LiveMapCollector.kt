/*
 * Turns each HTTP response into one live composite: the body is parsed as a live list, its
 * entities are indexed by uuid, and the composite for the response's live uuid is passed
 * downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.live.composite.LiveComposer
import live.model2.LiveComposite
import app.decor.UserProfile
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveListResponse
import live.model.LiveRoom
import okhttp3.Response
import app.room.Room

class LiveMapCollector(
    private val collector: FlowCollector<LiveComposite>
): FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val response = ResponseParser.parseOrThrow(value, LiveListResponse::class.java)
        val liveUuid = response.liveUuid
        // associateBy keeps the last entry when two entries share a uuid.
        val lives = response.lives.associateBy(LiveRoom::uuid)
        val users = response.users.associateBy(UserProfile::uuid)
        val rooms = response.rooms.associateBy(Room::uuid)

        // If no composite can be built, requireNotNull throws IllegalArgumentException and
        // collection stops.
        val liveComposite = requireNotNull(LiveComposer.buildLiveComposite(liveUuid, lives, users, rooms))
        liveComposite.magicBackground = response.magicBackground

        collector.emit(liveComposite)
    }
}
