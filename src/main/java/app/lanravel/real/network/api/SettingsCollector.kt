/*
 * Parses each upstream Response as a PkConfig with ResponseParser.parse and emits it downstream,
 * one config per response, in order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import live.pk.model.PkConfig

class SettingsCollector(
    private val collector: FlowCollector<PkConfig>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        collector.emit(ResponseParser.parse(value, PkConfig::class.java))
    }
}
