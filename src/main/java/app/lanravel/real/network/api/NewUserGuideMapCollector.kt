/*
 * Turns each raw HTTP response into one randomly chosen live room from the parsed seat response,
 * emitting null when the parsed list is empty.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import live.model.LiveRoom
import response.LiveSeatResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class NewUserGuideMapCollector<T>(private val collector: FlowCollector<LiveRoom?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = (value as Response)
        val lives = ResponseParser.parseOrThrow(response, LiveSeatResponse::class.java).lives
        collector.emit(lives.randomOrNull())
    }
}
