/*
 * Emits one Long per response: the body's balance field, where fastjson's getLongValue turns a
 * missing or null key into 0.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class BalanceCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val balance = ResponseParser
            .parseOrThrow(value, JSONObject::class.java)
            .getLongValue("balance")
        collector.emit(balance)
    }
}
