/*
 * Follows or unfollows a live user, then re-fetches that user's live room and emits the room's
 * user profile.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import app.decor.UserProfile
import app.image.WebUrlBuilder

suspend fun FlowCollector<UserProfile>.toggleLiveFollowing(delete: Boolean, userUuid: String) {
    val request = if (delete) {
        WebUrlBuilder.parsePath("/v1/user/live/followings/$userUuid").deleteWithBody(null)
    } else {
        WebUrlBuilder.parsePath("/v1/user/live/followings").postWithBody(JsonRequestParams().apply {
                put("user_uuid", userUuid)
            }.toJSONString(),
        )
    }

    // single() suspends until the toggle request's one parsed envelope arrives, so the refetch
    // starts only afterwards; it fails if the flow yields zero or several responses.
    FollowingFlow(
        flow = SkyHttpClient.request(request = request),
    ).single()

    emit(value = LiveApi.fetchLive(roomUuid = userUuid).single().user)
}
