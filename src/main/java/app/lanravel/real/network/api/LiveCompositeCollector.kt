/*
 * Converts each live-list response into an optional LiveComposite by indexing its lives, users and
 * rooms by uuid and passing those maps to LiveComposer.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.live.composite.LiveComposer
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveListResponse
import live.model2.LiveComposite
import okhttp3.Response

class LiveCompositeCollector(
    private val collector: FlowCollector<LiveComposite?>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val list = ResponseParser.parseOrNull(value, LiveListResponse::class.java)
        collector.emit(
            if (list == null) {
                // When parseOrNull yields null, null is emitted, so each response still produces
                // one emission.
                null
            } else {
                val liveUuid = list.liveUuid
                // associateBy keeps the last entry when two items share a uuid.
                val living = list.lives.associateBy { it.uuid }
                val user = list.users.associateBy { it.uuid }
                val room = list.rooms.associateBy { it.uuid }
                LiveComposer.buildLiveComposite(liveUuid, living, user, room)
            }
        )
    }
}
