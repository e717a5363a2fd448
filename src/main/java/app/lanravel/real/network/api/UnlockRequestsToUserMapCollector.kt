/*
 * Repeats the cast, parse and emit of UnlockRequestsMapCollector: each upstream value must be an
 * OkHttp Response, turned into a KeyRequirement by ResponseParser's parse.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.KeyRequirement
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UnlockRequestsToUserMapCollector<T>(private val downstream: FlowCollector<KeyRequirement>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val keyReq = ResponseParser.instance.parse(value as Response, KeyRequirement::class.java)
        downstream.emit(keyReq)
    }
}
