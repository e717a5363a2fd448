/*
 * Turns each HTTP response from an upstream flow into the single LiveRoom it reports as updated.
 * It parses the response as a LiveListResponse and emits that room to the wrapped collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveListResponse
import live.model.LiveRoom
import okhttp3.Response

class UpdateLiveStatusCollector(
    private val collector: FlowCollector<LiveRoom>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val data = ResponseParser.instance.parseOrThrow(value, LiveListResponse::class.java)
        // The updated live is the one whose uuid matches the response's liveUuid.
        val live = requireNotNull(data.lives.firstOrNull {
            data.liveUuid == it.uuid
        })
        collector.emit(live)
    }
}
