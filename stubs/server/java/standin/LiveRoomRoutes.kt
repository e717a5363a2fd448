package standin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.UUID
import okhttp3.WebSocket
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Inside a live (the lives themselves are [LiveRoutes]'): its seats (the host on seat 0), the
 * connection (RTC room and the room's websocket), permissions, comments and gifts, each pushed to
 * everyone in the room as a socket message ("1" and the JSON of {type, data}), and leaving a seat.
 */
object LiveRoomRoutes : StandInServer.RouteSet {
    /** The open sockets of each live. */
    private val sockets = HashMap<String, MutableList<WebSocket>>()

    private fun Call.live(): JSONObject =
        state.lives[params.getValue("live")]?.takeIf { it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")

    private fun ServerState.seats(live: JSONObject) =
        liveSeats.getOrPut(live.getString("uuid")) { linkedMapOf(live.getString("user_uuid") to 0) }

    private fun broadcast(liveUuid: String, type: String, data: Any?) {
        val text = "1" + JSON.toJSONString(mapOf("type" to type, "data" to data))
        synchronized(sockets) { sockets[liveUuid].orEmpty().toList() }.forEach { StandInServer.sendFrame(it, text) }
    }

    private fun permissions(names: List<String>, granted: Boolean) = names.associate { "can_$it" to granted }

    override fun register(server: StandInServer) {
        server.webSocket("/v1/lives/{live}/websocket") { socket, call ->
            synchronized(sockets) { sockets.getOrPut(call.params.getValue("live")) { mutableListOf() } += socket }
        }

        server.get("/v1/lives/{live}/connection", login = true) { call ->
            val live = call.live()
            mapOf(
                "rtc_room_uuid" to live["uuid"],
                "rtc_user_uuid" to call.user()["uuid"],
                "rtc_token" to UUID.randomUUID().toString(),
                "websocket_url" to "wss://${call.url.host}/v1/lives/${live["uuid"]}/websocket",
            )
        }

        server.get("/v1/lives/{live}/streamers", login = true) { call ->
            val me = call.user().getString("uuid")
            val seats = call.state.seats(call.live())
            mapOf(
                "user_positions" to seats,
                "users" to seats.keys.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
                "rtc_user_uuids" to seats.keys.associateWith { it },
                "honor_guest_position" to 7,
            )
        }

        // Leaving one's seat; everyone in the room reloads the seats.
        server.delete("/v1/lives/{live}/streamers/me", login = true) { call ->
            val live = call.live()
            if (call.state.seats(live).remove(call.user().getString("uuid")) == null) throw ApiError(10, "你不在麦上")
            broadcast(live.getString("uuid"), "streamers_update", null)
            null
        }

        server.post("/v1/lives/{live}/co-live/requests", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            if (me in call.state.seats(live)) throw ApiError(10, "你已经在麦上")
            call.state.coLiveRequests.removeIf { it["live_uuid"] == live["uuid"] && it["user_uuid"] == me }
            call.state.coLiveRequests += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "live_uuid" to live["uuid"], "user_uuid" to me, "status" to "pending",
            ))
            null
        }

        server.get("/v1/lives/{live}/co-live/requests/from-me", login = true) { call ->
            val me = call.user().getString("uuid")
            val mine = call.state.coLiveRequests.filter {
                it["live_uuid"] == call.params["live"] && it["user_uuid"] == me && it["status"] == (call.query("status") ?: it["status"])
            }
            mapOf(
                "request_uuids" to mapOf("list" to mine.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "users" to listOf(call.seenBy(me, call.user())).filter { mine.isNotEmpty() },
                "requests" to mine,
            )
        }

        // The host manages everything in the live; others nothing.
        server.get("/v1/user/live/permission", login = true) { call ->
            val live = call.state.lives[call.query("live_uuid")] ?: throw ApiError(404, "直播不存在")
            val host = live["user_uuid"] == call.user()["uuid"]
            mapOf("permission" to JSON.toJSONString(permissions(listOf(
                "ban_pk_opponent_stream", "ban_streamers", "block_comment", "delete_streamers", "end_game_round",
                "end_hat_fight", "end_live", "end_pk", "invite_co_live", "kick_user_out", "manage_co_live_requests",
                "manage_type", "start_game_round", "start_hat_fight", "start_pk",
            ), host)))
        }

        server.get("/v1/user/live-rooms/{room}/permission", login = true) { call ->
            val room = call.state.rooms[call.params.getValue("room")] ?: throw ApiError(404, "房间不存在")
            permissions(listOf(
                "edit_background_image", "edit_announcement", "create_live", "end_live", "edit_pk_settings",
                "edit_hat_fight_settings", "edit_cover", "edit_name", "manage_admins",
            ), room["user_uuid"] == call.user()["uuid"])
        }

        // No free gift is handed out.
        server.get("/v1/user/live/free-gift", login = true) { null }

        server.post("/v1/lives/{live}/comments", login = true) { call ->
            val live = call.live()
            val me = call.user()
            val text = call.json.getString("text")?.trim()
            if (text.isNullOrEmpty()) throw ApiError(10, "请输入内容")
            broadcast(live.getString("uuid"), "text", mapOf(
                "scope" to "room",
                "richtext" to mapOf(
                    "code" to "[user user_uuid=${me["uuid"]}/]：$text",
                    "data" to mapOf("users" to listOf(call.seenBy(me.getString("uuid"), me))),
                ),
            ))
            null
        }

        server.get("/v1/lives/gifts/categories", login = true) { call ->
            val categories = call.state.liveGifts.map { it.getString("category_uuid") }.distinct()
            mapOf("categories" to categories.map { mapOf("uuid" to it, "title" to it) })
        }

        server.get("/v1/lives/gifts", login = true) { call ->
            val gifts = call.state.liveGifts.filter { it["category_uuid"] == call.query("category_uuid") }
            mapOf("gift_uuids" to mapOf("list" to gifts.map { it["uuid"] }, "cursor" to null, "has_more" to false), "gifts" to gifts)
        }

        // A paid gift costs its price in keys for each one sent to each seated user.
        server.post("/v1/lives/{live}/send-gifts", login = true) { call ->
            val live = call.live()
            val me = call.user()
            val meUuid = me.getString("uuid")
            val gift = call.state.liveGifts.firstOrNull { it["uuid"] == call.json.getString("gift_uuid") }
                ?: throw ApiError(404, "礼物不存在")
            val quantity = call.json.getIntValue("quantity")
            val to = call.json.getJSONArray("to_user_uuids")?.toJavaList(String::class.java).orEmpty()
            if (quantity <= 0 || to.isEmpty() || to.any { it !in call.state.seats(live) }) throw ApiError(10, "请选择麦上的用户")
            val cost = gift.getLongValue("price") * quantity * to.size
            val wallet = call.state.balances.getOrPut(meUuid) { HashMap() }
            val balance = wallet.getOrDefault("key", 0L)
            if (balance < cost) throw ApiError(7, "钥匙不足，请充值")
            wallet["key"] = balance - cost
            call.state.bills.getOrPut("$meUuid/key") { mutableListOf() } += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "title" to "送出${gift["name"]}", "delta" to -cost,
                "create_time" to System.currentTimeMillis(),
            ))
            to.forEach { uuid ->
                broadcast(live.getString("uuid"), "gift", mapOf(
                    "user" to call.seenBy(meUuid, me), "to_user" to call.state.users[uuid], "gift" to gift,
                    "count" to quantity, "quantity" to quantity, "to_user_score" to gift.getLongValue("price") * quantity,
                ))
            }
            null
        }
    }
}
