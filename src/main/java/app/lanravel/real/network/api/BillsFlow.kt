/*
 * Collecting this flow runs the upstream response flow through a BillsCollector, so subscribers
 * receive parsed BillListResponse values instead of raw responses.
 */
package app.lanravel.real.network.api

import billing.BillListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class BillsFlow(
    private val flow: Flow<Response>,
) : Flow<BillListResponse> {
    override suspend fun collect(collector: FlowCollector<BillListResponse>) {
        flow.collect(BillsCollector(collector))
    }
}
