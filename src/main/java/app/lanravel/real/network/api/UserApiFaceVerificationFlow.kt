/*
 * Exposes a response flow as a flow of strings, each the certify_id that
 * UserApiFaceVerificationFlowCollector extracts from one response.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserApiFaceVerificationFlow(
    val flow: Flow<Response>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(UserApiFaceVerificationFlowCollector(collector))
    }
}
