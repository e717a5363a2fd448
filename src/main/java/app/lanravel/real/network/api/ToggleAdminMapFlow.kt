/*
 * Wraps a response flow so that collecting it emits one Unit per response that
 * ToggleAdminMapCollector has handled.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class ToggleAdminMapFlow(
    private val source: Flow<Response>
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(ToggleAdminMapCollector(collector))
    }
}
