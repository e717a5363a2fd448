/*
 * Flow adapter over a response flow. Each collection passes every upstream response through
 * UnlockedUsersMapCollector, giving one UserPageResult per response.
 */
package app.lanravel.real.network.api

import app.decor.UserPageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class UnlockedUsersMapFlow(
    private val flow: Flow<Response>,
): Flow<UserPageResult> {
    override suspend fun collect(collector: FlowCollector<UserPageResult>) {
        flow.collect(UnlockedUsersMapCollector(collector))
    }
}
