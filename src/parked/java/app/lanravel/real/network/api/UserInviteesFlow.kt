package app.lanravel.real.network.api

import invite.UserMyInviteesResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * Each collect re-collects the upstream flow; each Response becomes one parsed result.
 */
class UserInviteesFlow(
    private val flow: Flow<Response>,
) : Flow<UserMyInviteesResult> {
    override suspend fun collect(collector: FlowCollector<UserMyInviteesResult>) {
        flow.collect(UserInviteesCollector(collector))
    }
}
