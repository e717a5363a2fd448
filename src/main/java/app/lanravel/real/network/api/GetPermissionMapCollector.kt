/*
 * Turns a flow of HTTP responses into a flow of room permissions. Each response body is read as a
 * string, and its "permission" field is parsed into a RoomPermission that is passed downstream.
 */
package app.lanravel.real.network.api

import app.room.RoomPermission
import com.alibaba.fastjson.JSON
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GetPermissionMapCollector(
    private val collector: FlowCollector<RoomPermission?>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val body = ResponseParser.parse(value, String::class.java)
        // If the parsed body is null, permission stays null and null is still emitted, so
        // downstream must handle a missing permission.
        val permission = body?.let {
            val json = JSON.parseObject(it)
            JSON.parseObject(json.getString("permission"), RoomPermission::class.java)
        }
        collector.emit(permission)
    }
}
