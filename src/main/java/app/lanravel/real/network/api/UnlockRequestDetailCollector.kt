/*
 * Parses each upstream Response as a PageResponse and forwards only its requests list, or null
 * when parsing yields null.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import unlock.PageResponse

class UnlockRequestDetailCollector<T>(private val collector: FlowCollector<List<*>?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val parse = ResponseParser.parse(value as Response, PageResponse::class.java)


        collector.emit(parse?.requests)
    }
}
