/*
 * Sets or clears a streamer's stream-baned flag in a live, waits for that request's single result,
 * then fetches the streamer again and emits its streamBaned value.
 */
package app.lanravel.real.network.api

import net.eldatra.SkyHttpClient
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import app.image.WebUrlBuilder

suspend fun hostStreamBaned(
    liveId: String,
    streamId: String,
    baned: Boolean,
    collector: FlowCollector<Boolean>
) {
    // When baned is true the put request is built, otherwise the delete request; both use the same
    // stream-baned path and a null body.
    val request = if (baned) {
        WebUrlBuilder.parsePath("/v1/lives/$liveId/streamers/$streamId/stream-baned").putWithBody(null)
    } else {
        WebUrlBuilder.parsePath("/v1/lives/$liveId/streamers/$streamId/stream-baned").deleteWithBody(null)
    }
    // single() waits for exactly one value and throws on none or several, so a bad reply stops
    // before the reload; the value is discarded.
    HostStreamBanedFlow(SkyHttpClient.request(request))
        .single()
    // Throws CancellationException if the caller was cancelled during the request, so the reload
    // is skipped.
    currentCoroutineContext().ensureActive()
    // Reload the streamer to report the server's current ban state
    val userInfo = LiveApi.streamerInfo(liveId, streamId).single()
    collector.emit(userInfo.streamBaned)
}
