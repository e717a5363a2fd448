/*
 * Turns a flow of HTTP responses into a flow of AccountInfo values, parsing each response only
 * when collected.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import model.AccountInfo

class UserApiAccountFlow(
    val flow: Flow<Response>,
) : Flow<AccountInfo> {
    override suspend fun collect(collector: FlowCollector<AccountInfo>) {
        flow.collect(UserApiAccountFlowCollector(collector))
    }
}
