/*
 * Follows or unfollows a user, then reloads and emits that user's profile. An unfollow sends a
 * DELETE with the uuid in the path. A follow sends a POST whose JSON body holds user_uuid.
 */
package app.lanravel.real.network.api

import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.lanravel.real.network.request.JsonRequestParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.currentCoroutineContext
import net.eldatra.SkyHttpClient

internal suspend fun FlowCollector<UserProfile>.toggleFollowingBlock(unfollow: Boolean, userUuid: String) {
    val request = if (unfollow) {
        // Here the target user is named only in the path.
        WebUrlBuilder.parsePath("/v1/user/followings/$userUuid").deleteWithBody(null)
    } else {
        WebUrlBuilder.parsePath("/v1/user/followings").postWithBody(
            JsonRequestParams().apply {
                put("user_uuid", userUuid)
            }.toJSONString()
        )
    }

    // Waits for exactly one parsed ApiResult and ignores its value.
    ToggleFollowingMapFlow(SkyHttpClient.request(request)).single()
    // Skips the profile reload if cancelled during the toggle.
    currentCoroutineContext().ensureActive()
    // Reload the profile after the change and emit it
    emit(ProfileApi.instance.getProfile(userUuid).single())
}
