package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Live rooms and their lives: a user creates one room and goes live from it; the live lists
 * (recommended, or the rooms one follows) show the lives that have not ended, newest first.
 */
object LiveRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    private fun Call.room(): JSONObject = state.rooms[params.getValue("room")] ?: throw ApiError(404, "房间不存在")

    private fun Call.ownRoom(me: String): JSONObject =
        room().also { if (it["user_uuid"] != me) throw ApiError(403, "只有房主可以操作") }

    /** [room] as [viewerUuid] sees it. */
    private fun Call.roomSeenBy(viewerUuid: String, room: JSONObject) = JSONObject(room).also {
        it["is_following"] = (viewerUuid to room.getString("uuid")) in state.roomFollows
    }

    /** The lives with their hosts and rooms, in the lists' shape. */
    private fun Call.livesData(me: String, lives: List<JSONObject>) = mapOf(
        "lives" to lives,
        "users" to lives.mapNotNull { state.users[it["user_uuid"]] }.distinct().map { seenBy(me, it) },
        "rooms" to lives.mapNotNull { state.rooms[it["from_room_uuid"]] }.distinct().map { roomSeenBy(me, it) },
    )

    private fun end(live: JSONObject, state: ServerState) {
        live["status"] = "ended"
        live["end_time"] = System.currentTimeMillis()
        state.rooms[live["from_room_uuid"]]?.remove("current_live_uuid")
    }

    override fun register(server: StandInServer) {
        server.post("/v1/live-rooms/create-preflight", login = true) { call ->
            val me = call.user().getString("uuid")
            call.state.rooms.values.none { it["user_uuid"] == me }
        }

        server.post("/v1/live-rooms", login = true) { call ->
            val me = call.user().getString("uuid")
            if (call.state.rooms.values.any { it["user_uuid"] == me }) throw ApiError(409, "你已经创建过房间")
            val name = call.json.getString("name")
            if (name.isNullOrBlank()) throw ApiError(10, "请填写房间名称")
            val room = JSONObject()
            room["uuid"] = UUID.randomUUID().toString()
            room["code"] = (100000 + call.state.rooms.size).toString()
            room["name"] = name
            room["cover_uuid"] = call.json.getString("cover_uuid")
            call.json.getString("background_image_uuid")?.let { room["background_image_uuid"] = it }
            room["user_uuid"] = me
            call.state.rooms[room.getString("uuid")] = room
            call.roomSeenBy(me, room)
        }

        // Going live again while a live of the room is on answers that live.
        server.post("/v1/live-rooms/{room}/live", login = true) { call ->
            val me = call.user()
            val room = call.ownRoom(me.getString("uuid"))
            val live = call.state.lives[room["current_live_uuid"]] ?: JSONObject().also {
                val now = System.currentTimeMillis()
                it["uuid"] = UUID.randomUUID().toString()
                it["user_uuid"] = me["uuid"]
                it["from_room_uuid"] = room["uuid"]
                it["type"] = "chat_room"
                it["status"] = "living"
                it["create_time"] = now
                it["start_time"] = now
                call.state.lives[it.getString("uuid")] = it
                room["current_live_uuid"] = it["uuid"]
            }
            mapOf("live" to live, "host" to call.seenBy(me.getString("uuid"), me), "room" to call.roomSeenBy(me.getString("uuid"), room))
        }

        server.delete("/v1/live-rooms/{room}/live", login = true) { call ->
            val room = call.ownRoom(call.user().getString("uuid"))
            call.state.lives[room["current_live_uuid"]]?.let { end(it, call.state) }
            null
        }

        server.put("/v1/lives/{live}/status", login = true) { call ->
            val me = call.user().getString("uuid")
            val live = call.state.lives[call.params.getValue("live")] ?: throw ApiError(404, "直播不存在")
            if (live["user_uuid"] != me) throw ApiError(403, "只有主播可以操作")
            when (val status = call.json.getString("status")) {
                "ended" -> end(live, call.state)
                null -> throw ApiError(10, "缺少状态")
                else -> live["status"] = status
            }
            live
        }

        server.post("/v1/live-rooms/{room}/follow", login = true) { call ->
            val follow = call.user().getString("uuid") to call.room().getString("uuid")
            if (follow !in call.state.roomFollows) call.state.roomFollows += follow
            null
        }

        server.delete("/v1/live-rooms/{room}/follow", login = true) { call ->
            call.state.roomFollows.remove(call.user().getString("uuid") to call.params.getValue("room"))
            null
        }

        // "following" lists the lives of the rooms one follows; any other category lists them all.
        server.get("/v1/lives", login = true) { call ->
            val me = call.user().getString("uuid")
            val followed = call.state.roomFollows.filter { it.first == me }.map { it.second }.toSet()
            val all = call.state.lives.values.filter { it["status"] != "ended" }
                .filter { call.query("category") != "following" || it["from_room_uuid"] in followed }
                .reversed()
            val offset = call.query("cursor")?.toIntOrNull() ?: 0
            val page = all.drop(offset).take(PAGE_SIZE)
            val hasMore = offset + page.size < all.size
            mapOf(
                "live_uuids" to mapOf(
                    "list" to page.map { it["uuid"] },
                    "cursor" to if (hasMore) (offset + page.size).toString() else null,
                    "has_more" to hasMore,
                ),
            ) + call.livesData(me, page)
        }

        // Lives to recommend: those on now that the user does not host, newest first; the new
        // user's guide (source=guide) takes the newest one alone.
        server.get("/v1/lives/recommend-lives", login = true) { call ->
            val me = call.user().getString("uuid")
            val lives = call.state.lives.values.filter { it["status"] != "ended" && it["user_uuid"] != me }.reversed()
            if (call.query("source") == "guide") return@get lives.firstOrNull()
            val page = lives.take(PAGE_SIZE)
            mapOf(
                "live_uuids" to mapOf("list" to page.map { it["uuid"] }, "cursor" to null, "has_more" to false),
            ) + call.livesData(me, page)
        }

        // The live that the user hosts or sits in and that has not ended; none is null.
        server.get("/v1/user/live", login = true) { call ->
            val me = call.user().getString("uuid")
            val live = call.state.lives.values.lastOrNull {
                it["status"] != "ended" && (it["user_uuid"] == me || call.state.liveSeats[it["uuid"]]?.containsKey(me) == true)
            } ?: return@get null
            mapOf("live_uuid" to live["uuid"]) + call.livesData(me, listOf(live))
        }

        server.get("/v1/lives/{live}", login = true) { call ->
            val me = call.user().getString("uuid")
            val live = call.state.lives[call.params.getValue("live")] ?: throw ApiError(404, "直播不存在")
            mapOf("live_uuid" to live["uuid"]) + call.livesData(me, listOf(live))
        }
    }
}
