/*
 * Turns a response flow into a RoleUser flow that does no work until collected. Each upstream
 * response then goes through a FetchLiveUserCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.seat.model.RoleUser
import okhttp3.Response

fun Flow<Response>.toUserFlow(): Flow<RoleUser> {
    return FetchLiveUserFlow(this)
}

private class FetchLiveUserFlow(private val flow: Flow<Response>) : Flow<RoleUser> {

    override suspend fun collect(collector: FlowCollector<RoleUser>) {
        flow.collect(FetchLiveUserCollector(collector))
    }
}
