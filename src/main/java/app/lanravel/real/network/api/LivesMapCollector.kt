/*
 * Adapts a stream of raw HTTP responses into parsed LiveSeatResponse values, parsing each response
 * as it arrives and passing the result downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import response.LiveSeatResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LivesMapCollector<T>(private val collector: FlowCollector<LiveSeatResponse>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = (value as Response)
        val liveSeatResponse = ResponseParser.parseOrThrow(response, LiveSeatResponse::class.java)
        collector.emit(liveSeatResponse)
    }
}
