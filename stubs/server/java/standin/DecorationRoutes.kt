package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Decorations a user owns and wears, and the decoration store: a product is paid in keys and
 * adds its duration to the buyer's record of the decoration; wearing one needs a record that has
 * not expired, and puts it among the user's "decorations" in place of the one of its type.
 */
object DecorationRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    private fun Call.records(userUuid: String) = state.decorationRecords.filter {
        it["user_uuid"] == userUuid && it.getLongValue("expire_time") > System.currentTimeMillis()
    }

    private fun Call.worn(user: JSONObject): MutableList<JSONObject> =
        user.getJSONArray("decorations")?.map { it as JSONObject }?.toMutableList() ?: mutableListOf()

    private fun Call.page(uuids: List<String>): Pair<List<String>, Map<String, Any?>> {
        val offset = query("cursor")?.toIntOrNull() ?: 0
        val page = uuids.drop(offset).take(PAGE_SIZE)
        val hasMore = offset + page.size < uuids.size
        return page to mapOf("list" to page, "cursor" to if (hasMore) (offset + page.size).toString() else null, "has_more" to hasMore)
    }

    override fun register(server: StandInServer) {
        server.get("/v1/user/decorations/records", login = true) { call ->
            val user = call.user()
            val type = call.query("decoration_type")
            val owned = call.records(user.getString("uuid")).filter { call.state.decorations[it["decoration_uuid"]]?.get("type") == type }
            val (page, info) = call.page(owned.map { it.getString("uuid") })
            val records = owned.filter { it["uuid"] in page }
            mapOf(
                "selected_decoration_uuid" to call.worn(user).firstOrNull { it["type"] == type }?.get("uuid"),
                "record_uuids" to info,
                "records" to records,
                "decorations" to records.mapNotNull { call.state.decorations[it["decoration_uuid"]] },
            )
        }

        server.get("/v1/user/decorations/{decoration}/record", login = true) { call ->
            val record = call.records(call.user().getString("uuid")).lastOrNull { it["decoration_uuid"] == call.params["decoration"] }
            mapOf("record_uuid" to record?.get("uuid"), "records" to listOfNotNull(record))
        }

        server.put("/v1/user/decoration", login = true) { call ->
            val user = call.user()
            val decoration = call.state.decorations[call.json.getString("decoration_uuid")] ?: throw ApiError(404, "装扮不存在")
            if (call.records(user.getString("uuid")).none { it["decoration_uuid"] == decoration["uuid"] }) throw ApiError(10, "装扮未拥有或已过期")
            user["decorations"] = call.worn(user).filter { it["type"] != decoration["type"] } + decoration
            null
        }

        server.delete("/v1/user/decoration", login = true) { call ->
            val user = call.user()
            user["decorations"] = call.worn(user).filter { it["type"] != call.json.getString("type") }
            null
        }

        server.get("/v1/store/user-decoration-products", login = true) { call ->
            val type = call.query("decoration_type")
            val products = call.state.decorationProducts.filter { call.state.decorations[it["decoration_uuid"]]?.get("type") == type }
            val (page, info) = call.page(products.map { it.getString("uuid") })
            val shown = products.filter { it["uuid"] in page }
            val decorationUuids = shown.map { it["decoration_uuid"] }.toSet()
            mapOf(
                "product_uuids" to info,
                "products" to shown,
                "decorations" to decorationUuids.mapNotNull { call.state.decorations[it] },
                "records" to call.records(call.user().getString("uuid")).filter { it["decoration_uuid"] in decorationUuids },
            )
        }

        server.post("/v1/store/user-decoration-products/orders", login = true) { call ->
            val me = call.user().getString("uuid")
            val product = call.state.decorationProducts.firstOrNull { it["uuid"] == call.json.getString("product_uuid") }
                ?: throw ApiError(404, "商品不存在")
            val price = product.getLongValue("price")
            with(WalletRoutes) {
                if (call.balance(me, "key") < price) throw ApiError(7, "钥匙不足，请充值")
                call.book(me, "key", "购买${product["name"]}", -price)
            }
            val record = call.records(me).lastOrNull { it["decoration_uuid"] == product["decoration_uuid"] }
                ?: JSONObject(mapOf(
                    "uuid" to UUID.randomUUID().toString(), "user_uuid" to me,
                    "decoration_uuid" to product["decoration_uuid"], "expire_time" to System.currentTimeMillis(),
                )).also { call.state.decorationRecords += it }
            record["expire_time"] = record.getLongValue("expire_time") + product.getLongValue("duration")
            null
        }
    }
}
