/*
 * Reads the could_do_create flag from each response parsed as a JSON object and emits it as a
 * Boolean.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class PreflightCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.instance.parse(value, JSONObject::class.java)
            .getBoolean("could_do_create")?.also {
                downstream.emit(it)
            } ?: downstream.emit(false)
    }
}
