/*
 * Adapts a flow of HTTP responses into a flow of Unit, one per successfully parsed response,
 * through UserApiBindMobileOneStepFlowCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserApiBindMobileOneStepFlow(
    val flow: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(UserApiBindMobileOneStepFlowCollector(collector))
    }
}
