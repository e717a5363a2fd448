/*
 * Casts each upstream value to an OkHttp Response, parses it into an IdCard with ResponseParser's
 * parseOrThrow, then emits that to the wrapped collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.IdCard
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class IdentityMapCollector<T>(private val collector: FlowCollector<IdCard>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val identity = ResponseParser.instance.parseOrThrow(value as Response, IdCard::class.java)
        collector.emit(identity)
    }
}
