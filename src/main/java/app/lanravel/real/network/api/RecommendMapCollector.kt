/*
 * Maps each HTTP response to at most one recommended live: entities are indexed by uuid,
 * composites are built for the page's live uuids, and one is picked at random.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.live.composite.LiveComposer
import live.model2.LiveComposite
import app.decor.UserProfile
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveRoom
import okhttp3.Response
import response.LiveSeatResponse
import app.room.Room

class RecommendMapCollector(
    private val collector: FlowCollector<LiveComposite?>
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val response = ResponseParser.parseOrThrow(value, LiveSeatResponse::class.java)
        val lives = response.lives.associateBy(LiveRoom::uuid)
        val users = response.users.associateBy(UserProfile::uuid)
        val rooms = response.rooms.associateBy(Room::uuid)

        // Uuids whose composite cannot be built are dropped; for example, a page of three with one
        // unbuildable leaves two to choose from.
        val composites = response.page.list.mapNotNull { liveUuid ->
            LiveComposer.buildLiveComposite(liveUuid, lives, users, rooms)
        }

        // Emits one random live of the page, or null when none could be built
        collector.emit(composites.randomOrNull())
    }
}
