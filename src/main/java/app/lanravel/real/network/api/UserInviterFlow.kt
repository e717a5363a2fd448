/*
 * Adapts a response flow into a Unit flow; UserInviterCollector checks each response before
 * emitting Unit downstream.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserInviterFlow(
    private val flow: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(UserInviterCollector(collector))
    }
}
