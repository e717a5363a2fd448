/*
 * Exposes a response flow as a Unit flow for the duration settings update.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UpdatePKSettingsForDurationMappedFlow(
    private val flow: Flow<Response>
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Each collect starts the upstream and wraps the downstream collector.
        flow.collect(UpdatePKSettingsForDurationMappedCollector(collector))
    }
}
