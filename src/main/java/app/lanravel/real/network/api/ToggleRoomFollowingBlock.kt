/*
 * Builds the follow or unfollow request for a room, sends it through SkyHttpClient, and reduces
 * the reply to one Unit emission.
 */
package app.lanravel.real.network.api

import app.image.WebUrlBuilder
import app.lanravel.real.network.request.JsonRequestParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import net.eldatra.SkyHttpClient
import okhttp3.Request

/**
 * Sends the follow or unfollow request for a live room, waits for its single response, then emits Unit.
 */
suspend fun FlowCollector<Unit>.toggleRoomFollowingBlock(unfollow: Boolean, roomUuid: String) {
    val request = buildRequest(unfollow, roomUuid)
    SkyHttpClient.request(request)
        .let(::ToggleRoomFollowingMapFlow)
        .single()
    emit(Unit)
}

private fun buildRequest(unfollow: Boolean, roomUuid: String): Request =
    if (unfollow) {
        WebUrlBuilder.parsePath("/v1/user/live-rooms/followings/$roomUuid")
            .deleteWithBody(null)
    } else {
        val body = JsonRequestParams().apply {
            put("room_uuid", roomUuid)
        }.toJSONString()
        WebUrlBuilder.parsePath("/v1/user/live-rooms/followings")
            .postWithBody(body)
    }
