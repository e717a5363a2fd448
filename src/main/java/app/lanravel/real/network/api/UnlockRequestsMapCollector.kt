/*
 * Casts each upstream value to an OkHttp Response and parses it into a KeyRequirement with
 * ResponseParser's parse, not parseOrThrow, before emitting it downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.KeyRequirement
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UnlockRequestsMapCollector<T>(private val downstream: FlowCollector<KeyRequirement>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val keyReq = ResponseParser.instance.parse(value as Response, KeyRequirement::class.java)
        downstream.emit(keyReq)
    }
}
