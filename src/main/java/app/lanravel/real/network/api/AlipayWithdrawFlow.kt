/*
 * Collecting this Unit flow collects the upstream response flow through an AlipayWithdrawCollector
 * that wraps the caller's collector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class AlipayWithdrawFlow(
    private val flow: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(AlipayWithdrawCollector(collector))
    }
}
