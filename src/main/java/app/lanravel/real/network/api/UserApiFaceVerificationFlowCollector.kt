/*
 * Parses each response body to a string via ResponseParser, reads its certify_id field with
 * fastjson and emits that value downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserApiFaceVerificationFlowCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Response
        val body = ResponseParser.instance.parse(it, String::class.java)
        // A missing or null certify_id makes requireNotNull throw IllegalArgumentException instead
        // of emitting.
        val result = requireNotNull(JSON.parseObject(body).getString("certify_id"))
        collector.emit(result)
    }
}
