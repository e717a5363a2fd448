/*
 * Yields one Boolean per upstream response by handing each collector to PreflightCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class PreflightFlow(private val upstream: Flow<Response>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PreflightCollector(collector))
    }
}
