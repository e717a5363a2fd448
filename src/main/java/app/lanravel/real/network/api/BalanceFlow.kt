/*
 * Collecting this Long flow collects the upstream responses through a BalanceCollector, so each
 * response becomes one balance value.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class BalanceFlow(
    private val flow: Flow<Response>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(BalanceCollector(collector))
    }
}
