/*
 * Quits the guild with a body-less DELETE, then refetches the logged-in user, saves it to the
 * session and emits Unit.
 */
package app.lanravel.real.network.api

import net.eldatra.SkyHttpClient
import app.image.WebUrlBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import app.session.UserSession

/**
 * 退出工会
 *
 * @return Flow<Unit>
 */
internal suspend fun FlowCollector<Unit>.liveGuildQuitBlock() {
    val request = WebUrlBuilder.parsePath("/v1/user/live/guild")
        .deleteWithBody(null)
    LiveGuildQuitMapFlow(SkyHttpClient.request(request))
        .single()
    // single() throws unless exactly one value arrives, so the user refresh follows one DELETE
    // reply.
    val user = UserApi.getLoginUserInfo()
        .single()
    UserSession.instance.saveUser(user)
    emit(Unit)
}
