/*
 * Parses each upstream response as a live list and emits the room in that list whose uuid matches
 * the response's liveUuid.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveListResponse
import live.model.LiveRoom
import okhttp3.Response

internal class UpdateLiveMapCollector<T>(
    private val collector: FlowCollector<LiveRoom>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val liveListResponse = ResponseParser.instance.parse(
            response = value,
            type = LiveListResponse::class.java,
        )

        // requireNotNull throws IllegalArgumentException when no room matches, so nothing is
        // emitted for that response.
        collector.emit(
            value = requireNotNull(
                liveListResponse.lives.firstOrNull { liveRoom: LiveRoom ->
                    liveListResponse.liveUuid == liveRoom.uuid
                },
            ),
        )
    }
}
