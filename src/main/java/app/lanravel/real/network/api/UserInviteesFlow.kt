/*
 * Exposes a response flow as a UserSearchResult flow; each collect runs the upstream again through
 * a new UserInviteesCollector wrapping the caller's collector.
 */
package app.lanravel.real.network.api

import app.decor.UserSearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserInviteesFlow(
    private val flow: Flow<Response>,
) : Flow<UserSearchResult> {
    override suspend fun collect(collector: FlowCollector<UserSearchResult>) {
        flow.collect(UserInviteesCollector(collector))
    }
}
