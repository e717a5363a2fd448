/*
 * Maps each HTTP response to nullable live permissions and passes one value downstream per
 * response.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.FlowCollector
import live.model.LivePermissions
import okhttp3.Response

class PermissionMapCollector(private val collector: FlowCollector<LivePermissions?>) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        // Two JSON passes: the body as an object, then its "permission" string as LivePermissions;
        // a null parsed body emits null.
        val permissions = ResponseParser.parse(value, String::class.java)?.let { it ->
            JSON.parseObject(JSON.parseObject(it).getString("permission"), LivePermissions::class.java)
        }
        collector.emit(permissions);
    }
}
