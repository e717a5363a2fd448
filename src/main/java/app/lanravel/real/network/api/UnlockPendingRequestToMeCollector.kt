/*
 * Parses each upstream Response as a PageResponse and forwards the result, null included, to the
 * wrapped collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import unlock.PageResponse

class UnlockPendingRequestToMeCollector<T>(private val collector: FlowCollector<PageResponse?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val parseBizData =
            ResponseParser.parse(value as Response, PageResponse::class.java)
        collector.emit(parseBizData)
    }
}
