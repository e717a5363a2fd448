/*
 * Parses each response's payload string as a JSON object and emits its could_do_end flag.
 * fastjson's getBooleanValue gives false when the key is missing.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class EndPreflightCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Response> {
    public override suspend fun emit(value: Response) {
        collector.emit(
            JSON.parseObject(
                    ResponseParser.instance.parseOrThrow<String>(value, String::class.java)
                )
                .getBooleanValue("could_do_end")
        )
    }
}
