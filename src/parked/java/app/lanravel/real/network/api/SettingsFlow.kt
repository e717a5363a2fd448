package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import live.pk.model.PkConfig

/**
 * Emits one PkConfig per upstream Response, in the same order.
 */
class SettingsFlow(private val source: Flow<Response>) : Flow<PkConfig> {
    override suspend fun collect(collector: FlowCollector<PkConfig>) {
        source.collect(SettingsCollector(collector))
    }
}
