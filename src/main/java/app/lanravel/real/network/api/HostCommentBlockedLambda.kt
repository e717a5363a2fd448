/*
 * Sets or clears a user's comment block in a live, then emits the blocked flag read back from the
 * server.
 */
package app.lanravel.real.network.api

import net.eldatra.SkyHttpClient
import app.image.WebUrlBuilder
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

class HostCommentBlockedLambda(
    private val liveId: String,
    private val userId: String,
    private val block: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        // A PUT sets the block and a DELETE removes it, both on the same path with no body.
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveId/users/$userId/comment-blocked").let {
            if (block) it.putWithBody(null) else it.deleteWithBody(null)
        }
        // single() throws unless exactly one result arrives, and the ApiResult itself is not
        // checked.
        HostCommentBlockedFlow(SkyHttpClient.request(request)).single()
        coroutineContext.ensureActive()
        // Reload the user's state to report the current blocked flag.
        val userInfo = LiveApi.roomUserInfo(liveId, userId).single()
        collector.emit(userInfo.commentBlocked)
    }
}
