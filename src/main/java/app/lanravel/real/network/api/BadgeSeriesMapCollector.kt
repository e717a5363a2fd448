/*
 * Casts each upstream value to an OkHttp Response, parses it into BadgeProgress through
 * ResponseParser's parseOrThrow, and emits the result to the wrapped collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.BadgeProgress
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class BadgeSeriesMapCollector<T>(private val collector: FlowCollector<BadgeProgress>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val progress = ResponseParser.instance.parseOrThrow(value as Response, BadgeProgress::class.java)
        collector.emit(progress)
    }
}
