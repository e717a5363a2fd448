/*
 * Wraps a response flow so that collecting it yields one Unit for each upstream response, via
 * SuicideMapCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class SuicideMapFlow(
    private val flow: Flow<Response>,
): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Each collect call starts a new collection of the upstream flow.
        flow.collect(SuicideMapCollector(collector))
    }
}
