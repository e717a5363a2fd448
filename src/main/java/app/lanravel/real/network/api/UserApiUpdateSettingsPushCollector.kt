/*
 * Runs each upstream value, cast to an OkHttp Response, through parseEnvelope for Unit and emits
 * Unit only if that returns.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserApiUpdateSettingsPushCollector<T>(private val collector: FlowCollector<Unit>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        with(ResponseParser.instance) { (value as Response).parseEnvelope(Unit::class.java) }
        collector.emit(Unit)
    }

}
