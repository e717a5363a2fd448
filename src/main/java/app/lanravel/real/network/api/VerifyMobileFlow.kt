/*
 * Exposes a response flow as a MobileVerifyResult flow; each collect runs the upstream again
 * through a new VerifyMobileCollector wrapping the caller's collector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import verify.MobileVerifyResult

class VerifyMobileFlow(
    private val flow: Flow<Response>,
) : Flow<MobileVerifyResult> {
    override suspend fun collect(collector: FlowCollector<MobileVerifyResult>) {
        flow.collect(VerifyMobileCollector(collector))
    }
}
