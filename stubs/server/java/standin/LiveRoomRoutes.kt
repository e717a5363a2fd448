package standin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.UUID
import okhttp3.WebSocket
import standin.LiveAudienceRoutes.role
import standin.HatFightRoutes.pushHatScores
import standin.LiveBoardRoutes.honourLevel
import standin.PkRoutes.pushPkScores
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Inside a live (the lives themselves are [LiveRoutes]'): its seats (the host on seat 0, co-live
 * seats 1 to 6, the honour guest's [HONOR_GUEST_POSITION]), the connection (RTC room and the
 * room's websocket, whose address carries a token naming the user), permissions, comments and
 * gifts and gift boxes, each pushed to everyone in the room as a socket message ("1" and the JSON
 * of {type, data}), with the scores the gifts move, and leaving a seat.
 */
object LiveRoomRoutes : StandInServer.RouteSet {
    const val HONOR_GUEST_POSITION = 7

    /** The open sockets of each live, with the user each was opened for. */
    private val sockets = HashMap<String, MutableList<Pair<WebSocket, String?>>>()
    private val socketTokens = HashMap<String, String>()

    internal fun Call.live(): JSONObject =
        state.lives[params.getValue("live")]?.takeIf { it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")

    internal fun ServerState.seats(live: JSONObject) =
        liveSeats.getOrPut(live.getString("uuid")) { linkedMapOf(live.getString("user_uuid") to 0) }

    /** Pushes a message to everyone in the live, or only to [toUser]. */
    internal fun broadcast(liveUuid: String, type: String, data: Any?, toUser: String? = null) {
        val text = "1" + JSON.toJSONString(mapOf("type" to type, "data" to data))
        synchronized(sockets) { sockets[liveUuid].orEmpty().filter { toUser == null || it.second == toUser } }
            .forEach { StandInServer.sendFrame(it.first, text) }
    }

    /** Whether [userUuid]'s socket in [liveUuid] is open. */
    internal fun listening(liveUuid: String, userUuid: String) = synchronized(sockets) { sockets[liveUuid].orEmpty().any { it.second == userUuid } }

    /** Those in [live] hear that [userUuid] came in; the host's honour guest comes in with the honour effect. */
    internal fun ServerState.arrive(live: JSONObject, userUuid: String) {
        val level = honourLevel(userUuid, live.getString("user_uuid"))
        broadcast(live.getString("uuid"), "user_arrive", mapOf(
            "user" to JSONObject(users.getValue(userUuid)).also { it["live_honor_guest_level"] = level },
            "show_honor_guest_effect" to (level != null),
            "text" to "进入了直播间",
        ))
    }

    /** The host, and the room's admins for what admins may do, manage the live. */
    private val ADMIN_PERMISSIONS = setOf(
        "ban_streamers", "block_comment", "delete_streamers", "invite_co_live", "kick_user_out", "manage_co_live_requests",
    )

    /** Whether [userUuid] may do [permission] in [live]. */
    internal fun ServerState.may(live: JSONObject, userUuid: String, permission: String) =
        live["user_uuid"] == userUuid || permission in ADMIN_PERMISSIONS &&
            userUuid in liveRoom.admins[live.getString("from_room_uuid")].orEmpty()

    internal fun Call.requirePermission(live: JSONObject, permission: String): String =
        user().getString("uuid").also { if (!state.may(live, it, permission)) throw ApiError(403, "没有权限") }

    /** Seats [userUuid] on the first free co-live seat (or the honour guest's, when asked and free). */
    internal fun ServerState.seat(live: JSONObject, userUuid: String, honorGuest: Boolean) {
        val seats = seats(live)
        if (userUuid in seats) return
        val taken = seats.values.toSet()
        val position = if (honorGuest && HONOR_GUEST_POSITION !in taken) HONOR_GUEST_POSITION
            else (1..6).firstOrNull { it !in taken } ?: throw ApiError(10, "麦位已满")
        seats[userUuid] = position
        coLiveRequests.removeIf { it["live_uuid"] == live["uuid"] && it["user_uuid"] == userUuid }
        broadcast(live.getString("uuid"), "streamers_update", null)
    }

    /** The score each user received in [liveUuid]: the price of the gifts sent to them since they last cleared it. */
    internal fun ServerState.receivedScores(liveUuid: String): Map<String, Long> =
        liveRoom.giftsSent.filter { it["live_uuid"] == liveUuid && it["seat_cleared"] != true }
            .groupBy { it.getString("to_user_uuid") }.mapValues { (_, gifts) -> gifts.sumOf { it.getLongValue("score") } }

    /** The magic background [liveUuid] plays, until it expires. */
    internal fun ServerState.magicBackground(liveUuid: Any?) =
        liveRoom.magicBackgrounds[liveUuid]?.takeIf { it.getLongValue("expire_at") > System.currentTimeMillis() }

    /** A gift box ("internal_box"), which opens into gifts of its "gift_uuids"; every seated streamer may be sent one. */
    private fun JSONObject.isBox() = this["type"] == "internal_box"

    /** [count] of [gift] leave [meUuid]'s backpack (the "backpack" or "free" source), or are paid in keys. */
    private fun Call.pay(meUuid: String, gift: JSONObject, count: Long) {
        if (json.getString("source") == "backpack" || json.getString("source") == "free") {
            // Gifts from the backpack cost nothing more; there must be enough of them.
            val backpack = state.liveRoom.backpacks.getOrPut(meUuid) { HashMap() }
            val held = backpack.getOrDefault(gift.getString("uuid"), 0L)
            if (held < count) throw ApiError(10, "背包里的礼物不够")
            backpack[gift.getString("uuid")] = held - count
        } else {
            val cost = gift.getLongValue("price") * count
            val wallet = state.balances.getOrPut(meUuid) { HashMap() }
            val balance = wallet.getOrDefault("key", 0L)
            if (balance < cost) throw ApiError(7, "钥匙不足，请充值")
            wallet["key"] = balance - cost
            state.bills.getOrPut("$meUuid/key") { mutableListOf() } += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "title" to "送出${gift["name"]}", "delta" to -cost,
                "create_time" to System.currentTimeMillis(),
            ))
        }
    }

    /** The seated users a gift goes to, [quantity] each, as the request names them. */
    private fun Call.recipients(live: JSONObject, quantity: Int): List<String> =
        json.getJSONArray("to_user_uuids")?.toJavaList(String::class.java).orEmpty().also { to ->
            if (quantity <= 0 || to.isEmpty() || to.any { it !in state.seats(live) }) throw ApiError(10, "请选择麦上的用户")
        }

    private fun Call.recordGift(live: JSONObject, toUuid: String, gift: JSONObject, quantity: Int) {
        state.liveRoom.giftsSent += JSONObject(mapOf(
            "live_uuid" to live["uuid"], "room_uuid" to live["from_room_uuid"], "user_uuid" to user()["uuid"],
            "to_user_uuid" to toUuid, "gift_uuid" to gift["uuid"], "quantity" to quantity,
            "score" to gift.getLongValue("price") * quantity, "time" to System.currentTimeMillis(),
            "confession_text" to json.getString("confession_text"),
        ))
    }

    /**
     * The count a gift's banner shows: [quantity] added to the run of the same gift from [fromUuid] to
     * [toUuid] in [live] if the last one came within the gift's duration (ms), else [quantity] alone.
     */
    private fun ServerState.countRun(live: JSONObject, fromUuid: String, toUuid: String, gift: JSONObject, quantity: Int): Int {
        val now = System.currentTimeMillis()
        val run = liveRoom.giftRuns.getOrPut(listOf(live["uuid"], fromUuid, toUuid, gift["uuid"]).joinToString("/")) { JSONObject() }
        val count = if (now - run.getLongValue("time") <= gift.getLongValue("duration")) run.getIntValue("count") + quantity else quantity
        run["count"] = count
        run["time"] = now
        return count
    }

    /**
     * After gifts the room reloads its seats' values, and the PK or hat fight it plays hears its
     * scores (in a PK the seats show the PK's scores, which come with those).
     */
    private fun ServerState.pushScores(live: JSONObject) {
        if (live["current_pk_uuid"] == null) broadcast(live.getString("uuid"), "streamers_update", null)
        pushPkScores(live)
        pushHatScores(live)
    }

    private fun permissions(names: List<String>, granted: (String) -> Boolean) = names.associate { "can_$it" to granted(it) }

    override fun register(server: StandInServer) {
        // A closed socket leaves the live's audience its user, unless they still have another open in it.
        server.webSocket("/v1/lives/{live}/websocket", onClose = { socket, call ->
            val liveUuid = call.params.getValue("live")
            val user = synchronized(sockets) {
                val user = socketTokens[call.query("token")]
                val open = sockets[liveUuid]
                user.takeIf { open != null && open.remove(socket to user) && open.none { it.second == user } }
            }
            if (user != null) synchronized(call.state) { call.state.liveRoom.audience[liveUuid]?.remove(user) }
        }) { socket, call ->
            synchronized(sockets) {
                sockets.getOrPut(call.params.getValue("live")) { mutableListOf() } += socket to socketTokens[call.query("token")]
            }
        }

        // Entering a live: the user joins its audience, unless put out of this live.
        server.get("/v1/lives/{live}/connection", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            if (me in call.state.liveRoom.kicked[live["uuid"]].orEmpty()) throw ApiError(10, "你已被踢出，本场直播无法进入")
            call.state.liveRoom.audience.getOrPut(live.getString("uuid")) { LinkedHashSet() } += me
            call.state.arrive(live, me)
            val token = UUID.randomUUID().toString()
            synchronized(sockets) { socketTokens[token] = me }
            mapOf(
                "rtc_room_uuid" to live["uuid"],
                "rtc_user_uuid" to me,
                "rtc_token" to UUID.randomUUID().toString(),
                // The host the app asked (the request's own URL names this server's loopback name).
                "websocket_url" to "wss://${call.request.getHeader("Host")}/v1/lives/${live["uuid"]}/websocket?token=$token",
            )
        }

        server.get("/v1/lives/{live}/streamers", login = true) { call ->
            val me = call.user().getString("uuid")
            val live = call.live()
            val seats = call.state.seats(live)
            val scores = call.state.receivedScores(live.getString("uuid"))
            val banned = call.state.liveRoom.streamBans[live["uuid"]].orEmpty()
            mapOf(
                "user_positions" to seats,
                "users" to seats.keys.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
                "rtc_user_uuids" to seats.keys.associateWith { it },
                "user_scores" to seats.keys.associateWith { scores[it] ?: 0L },
                "user_stream_banned" to seats.keys.associateWith { it in banned },
                "users_room_role" to seats.keys.associateWith { call.state.role(live.getString("from_room_uuid"), it) },
                "user_enabled_gift_box_uuids" to call.state.liveGifts.filter { it.isBox() }.map { it["uuid"] }.takeIf { it.isNotEmpty() }
                    ?.let { boxes -> seats.keys.map { mapOf("user_uuid" to it, "box_uuids" to boxes) } }.orEmpty(),
                "honor_guest_position" to HONOR_GUEST_POSITION,
            )
        }

        // Leaving one's seat; everyone in the room reloads the seats.
        server.delete("/v1/lives/{live}/streamers/me", login = true) { call ->
            val live = call.live()
            if (call.state.seats(live).remove(call.user().getString("uuid")) == null) throw ApiError(10, "你不在麦上")
            broadcast(live.getString("uuid"), "streamers_update", null)
            null
        }

        // Clearing one's seat value: the gifts received so far no longer count; everyone in the room reloads the seats.
        server.delete("/v1/lives/{live}/streamers/me/score", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            if (me !in call.state.seats(live)) throw ApiError(10, "你不在麦上")
            call.state.liveRoom.giftsSent.filter { it["live_uuid"] == live["uuid"] && it["to_user_uuid"] == me }.forEach { it["seat_cleared"] = true }
            broadcast(live.getString("uuid"), "streamers_update", null)
            null
        }

        server.post("/v1/lives/{live}/co-live/requests", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            if (me in call.state.seats(live)) throw ApiError(10, "你已经在麦上")
            // The honour guest's seat is for those who sent the host the honour gift.
            if (call.json.getBoolean("request_honor_guest_position") == true && call.state.honourLevel(me, live.getString("user_uuid")) == null) {
                throw ApiError(1013, "成为主播的荣誉嘉宾才能申请这个麦位")
            }
            call.state.coLiveRequests.removeIf { it["live_uuid"] == live["uuid"] && it["user_uuid"] == me }
            call.state.coLiveRequests += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "live_uuid" to live["uuid"], "user_uuid" to me,
                "to_user_uuid" to live["user_uuid"], "status" to "pending", "create_time" to System.currentTimeMillis(),
                "honor_guest" to (call.json.getBoolean("request_honor_guest_position") == true),
            ))
            broadcast(live.getString("uuid"), "co_live_request", null)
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

        // The host manages everything in the live, the room's admins its audience and seats; others nothing.
        server.get("/v1/user/live/permission", login = true) { call ->
            val live = call.state.lives[call.query("live_uuid")] ?: throw ApiError(404, "直播不存在")
            val me = call.user().getString("uuid")
            mapOf("permission" to JSON.toJSONString(permissions(listOf(
                "ban_pk_opponent_stream", "ban_streamers", "block_comment", "delete_streamers", "end_game_round",
                "end_hat_fight", "end_live", "end_pk", "invite_co_live", "kick_user_out", "manage_co_live_requests",
                "manage_type", "start_game_round", "start_hat_fight", "start_pk",
            )) { call.state.may(live, me, it) }))
        }

        server.get("/v1/user/live-rooms/{room}/permission", login = true) { call ->
            val room = call.state.rooms[call.params.getValue("room")] ?: throw ApiError(404, "房间不存在")
            permissions(listOf(
                "edit_background_image", "edit_announcement", "create_live", "end_live", "edit_pk_settings",
                "edit_hat_fight_settings", "edit_cover", "edit_name", "manage_admins",
            )) { room["user_uuid"] == call.user()["uuid"] }
        }

        server.post("/v1/lives/{live}/comments", login = true) { call ->
            val live = call.live()
            val me = call.user()
            val text = call.json.getString("text")?.trim()
            if (text.isNullOrEmpty()) throw ApiError(10, "请输入内容")
            if (me["uuid"] in call.state.liveRoom.commentBlocks[live["uuid"]].orEmpty()) throw ApiError(10, "你已被禁言")
            broadcast(live.getString("uuid"), "text", mapOf(
                "scope" to "room",
                "richtext" to mapOf(
                    "code" to "[user user_uuid=${me["uuid"]}/]：$text",
                    "support_data" to mapOf("users" to listOf(call.seenBy(me.getString("uuid"), me))),
                ),
            ))
            null
        }

        server.get("/v1/lives/gifts/categories", login = true) { call ->
            val categories = call.state.liveGifts.map { it.getString("category_uuid") }.distinct()
            mapOf("categories" to categories.map { mapOf("uuid" to it, "title" to it) })
        }

        server.get("/v1/lives/gifts", login = true) { call ->
            val gifts = call.state.liveGifts.filter { it["category_uuid"] == call.query("category_uuid") && !it.isBox() }
            mapOf("gift_uuids" to mapOf("list" to gifts.map { it["uuid"] }, "cursor" to null, "has_more" to false), "gifts" to gifts)
        }

        server.get("/v1/lives/gift-boxes", login = true) { call ->
            val boxes = call.state.liveGifts.filter { it["category_uuid"] == call.query("category_uuid") && it.isBox() }
            mapOf("box_uuids" to mapOf("list" to boxes.map { it["uuid"] }, "cursor" to null, "has_more" to false), "boxes" to boxes)
        }

        // A paid gift costs its price in keys for each one sent to each seated user; one from the
        // backpack ("backpack" or "free" source) is taken from there.
        server.postRefusable("/v1/lives/{live}/send-gifts") { call ->
            val live = call.live()
            val me = call.user()
            val meUuid = me.getString("uuid")
            val gift = call.state.liveGifts.firstOrNull { it["uuid"] == call.json.getString("gift_uuid") }
                ?: throw ApiError(404, "礼物不存在")
            val quantity = call.json.getIntValue("quantity")
            val to = call.recipients(live, quantity)
            call.pay(meUuid, gift, quantity.toLong() * to.size)
            to.forEach { uuid ->
                call.recordGift(live, uuid, gift, quantity)
                broadcast(live.getString("uuid"), "gift", mapOf(
                    "user" to call.seenBy(meUuid, me), "to_user" to call.state.users[uuid], "gift" to gift,
                    "count" to call.state.countRun(live, meUuid, uuid, gift, quantity), "quantity" to quantity, "confession_text" to call.json.getString("confession_text"),
                    "to_user_score" to call.state.receivedScores(live.getString("uuid"))[uuid],
                ))
            }
            // A magic background gift gives the live its background for the gift's duration; the room reloads the live.
            if (gift["type"] == "magic_background") {
                call.state.liveRoom.magicBackgrounds[live.getString("uuid")] = JSONObject(mapOf(
                    "uuid" to gift["uuid"], "animation_asset_url" to gift["animation_asset_url"],
                    "expire_at" to System.currentTimeMillis() + gift.getLongValue("duration"),
                ))
                broadcast(live.getString("uuid"), "live_update", null)
            }
            call.state.pushScores(live)
            null
        }

        // A box costs its price for each one sent to each user, and opens into as many gifts drawn
        // from its contents; the gifts it opened count as sent.
        server.postRefusable("/v1/lives/{live}/send-gift-boxes") { call ->
            val live = call.live()
            val me = call.user()
            val box = call.state.liveGifts.firstOrNull { it["uuid"] == call.json.getString("box_uuid") && it.isBox() }
                ?: throw ApiError(404, "宝箱不存在")
            val contents = box.getJSONArray("gift_uuids").mapNotNull { uuid -> call.state.liveGifts.firstOrNull { it["uuid"] == uuid } }
            val quantity = call.json.getIntValue("quantity")
            val to = call.recipients(live, quantity)
            call.pay(me.getString("uuid"), box, quantity.toLong() * to.size)
            to.forEach { uuid ->
                val opened = List(quantity) { contents.random() }
                opened.groupBy { it.getString("uuid") }.values.forEach { call.recordGift(live, uuid, it.first(), it.size) }
                broadcast(live.getString("uuid"), "gift_box", mapOf(
                    "user" to call.seenBy(me.getString("uuid"), me), "to_user" to call.state.users[uuid], "box" to box,
                    "box_quantity" to quantity, "gifts" to opened.distinct(), "gift_uuids" to opened.map { it["uuid"] },
                    "to_user_score" to call.state.receivedScores(live.getString("uuid"))[uuid],
                ))
            }
            call.state.pushScores(live)
            null
        }
    }
}

/**
 * What goes on in the lives beside their seats: who is in (came in by a live's connection, until
 * their last socket in it closed) and who was put out of it, each room's admins, the streamers banned from speaking and the users blocked from
 * commenting in each live, who follows whom as a streamer, co-live invitations, every gift sent in
 * a live (scores and leaderboards are built from them), the banners of a live session ("a" or "b"
 * in "size"), the streamers' gift tasks (user_uuid, gift_uuids, required_gift_quantities), the
 * games a live can play, when each user claimed a free gift (and since when they wait for one),
 * the gifts each user holds in their backpack (claimed, not yet sent), the magic background each
 * live was last given (uuid, animation_asset_url, expire_at), and each run of one gift from one user
 * to another in a live (count, time of its last send).
 */
class LiveRoomState {
    val audience = HashMap<String, LinkedHashSet<String>>()
    val kicked = HashMap<String, MutableSet<String>>()
    val admins = HashMap<String, LinkedHashSet<String>>()
    val streamBans = HashMap<String, MutableSet<String>>()
    val commentBlocks = HashMap<String, MutableSet<String>>()
    val follows = mutableListOf<Pair<String, String>>()
    val invitations = mutableListOf<JSONObject>()
    val giftsSent = mutableListOf<JSONObject>()
    val sessionBanners = mutableListOf<JSONObject>()
    val giftTasks = mutableListOf<JSONObject>()
    val games = mutableListOf<JSONObject>()
    val freeGiftClaims = HashMap<String, MutableList<Long>>()
    val freeGiftWaitFrom = HashMap<String, Long>()
    val backpacks = HashMap<String, HashMap<String, Long>>()
    val magicBackgrounds = HashMap<String, JSONObject>()
    val giftRuns = HashMap<String, JSONObject>()
}
