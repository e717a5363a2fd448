/*
 * Casts each upstream value to an OkHttp Response, parses it into a KeyRequirement with
 * ResponseParser's parse, and emits that result downstream; if parsing throws, nothing is emitted.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.KeyRequirement
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserApiUpdateUnlockRequestsRequiredKeysCollector<T>(private val collector: FlowCollector<KeyRequirement>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val keyRequirement = with(ResponseParser.instance) { (value as Response).parse(KeyRequirement::class.java) }
        collector.emit(keyRequirement)
    }

}
