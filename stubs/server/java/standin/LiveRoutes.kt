package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.LiveRoomRoutes.broadcast
import standin.LiveRoomRoutes.live
import standin.LiveRoomRoutes.magicBackground
import standin.LiveRoomRoutes.may
import standin.LiveRoomRoutes.receivedScores
import standin.LiveRoomRoutes.requirePermission
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Live rooms and their lives: a user creates one room (and edits it) and goes live from it, as a
 * chat room or a radio; the live lists (recommended, or the rooms one follows) show the lives that
 * have not ended, newest first, each with its heat (the gifts sent in it). Also the backgrounds a
 * room can take and how long users stay.
 */
object LiveRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20
    private val ROOM_PERMISSIONS = listOf(
        "can_edit_background_image", "can_edit_announcement", "can_create_live", "can_end_live", "can_edit_pk_settings",
        "can_edit_hat_fight_settings", "can_edit_cover", "can_edit_name", "can_manage_admins",
    )

    private fun Call.room(): JSONObject = state.rooms[params.getValue("room")] ?: throw ApiError(404, "房间不存在")

    private fun Call.ownRoom(me: String): JSONObject =
        room().also { if (it["user_uuid"] != me) throw ApiError(403, "只有房主可以操作") }

    /** [room] as [viewerUuid] sees it. */
    internal fun Call.roomSeenBy(viewerUuid: String, room: JSONObject) = JSONObject(room).also {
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
            if (call.json.getString("cover_uuid").isNullOrBlank()) throw ApiError(10, "请选择封面")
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
                call.state.liveSeats[it.getString("uuid")] = linkedMapOf(me.getString("uuid") to call.json.getIntValue("position"))
            }
            mapOf("live" to live, "host" to call.seenBy(me.getString("uuid"), me), "room" to call.roomSeenBy(me.getString("uuid"), room))
        }

        server.delete("/v1/live-rooms/{room}/live", login = true) { call ->
            val room = call.ownRoom(call.user().getString("uuid"))
            call.state.lives[room["current_live_uuid"]]?.let { end(it, call.state) }
            null
        }

        // The owner renames the room, or changes its cover, background or announcement.
        server.patch("/v1/live-rooms/{room}", login = true) { call ->
            val me = call.user().getString("uuid")
            val room = call.ownRoom(me)
            if (call.json.containsKey("name") && call.json.getString("name").isNullOrBlank()) throw ApiError(10, "请填写房间名称")
            for (key in listOf("name", "cover_uuid", "background_image_uuid", "announcement")) {
                call.json.getString(key)?.let { room[key] = it }
            }
            call.roomSeenBy(me, room)
        }

        // A room as its card shows it: with its live on now and that live's host.
        server.get("/v2/live/rooms/{room}", login = true) { call ->
            val me = call.user().getString("uuid")
            val room = call.room()
            val live = call.state.lives[room["current_live_uuid"]]?.takeIf { it["status"] != "ended" }
            mapOf(
                "room" to call.roomSeenBy(me, room),
                "live" to live,
                "host" to call.state.users[live?.get("user_uuid")]?.let { call.seenBy(me, it) },
            )
        }

        server.get("/v1/lives/background-images", login = true) { call ->
            call.user()
            call.state.liveBackgroundImages
        }

        // The host switches the live between chat room and radio; the room hears "live_update".
        server.patch("/v1/lives/{live}", login = true) { call ->
            val live = call.live()
            call.requirePermission(live, "manage_type")
            when (val type = call.json.getString("type")) {
                "chat_room", "radio" -> live["type"] = type
                null -> Unit
                else -> throw ApiError(10, "不支持的直播类型")
            }
            broadcast(live.getString("uuid"), "live_update", null)
            live
        }

        // Whether the user may end the live (its host may).
        server.post("/v1/lives/{live}/end-preflight", login = true) { call ->
            call.state.may(call.live(), call.user().getString("uuid"), "end_live")
        }

        // How long the user has stayed in the live since entering it.
        server.post("/v1/lives/{live}/stats", login = true) { call ->
            val live = call.state.lives[call.params.getValue("live")] ?: throw ApiError(404, "直播不存在")
            call.state.liveStays += JSONObject(mapOf(
                "live_uuid" to live["uuid"], "user_uuid" to call.user()["uuid"],
                "start_time" to call.json.getLongValue("start_time"), "duration" to call.json.getLongValue("duration"),
            ))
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

        // "following" lists the lives of the rooms and of the hosts one follows; any other category lists them all.
        server.get("/v1/lives", login = true) { call ->
            val me = call.user().getString("uuid")
            val followed = call.state.roomFollows.filter { it.first == me }.map { it.second }.toSet()
            val hosts = call.state.liveRoom.follows.filter { it.first == me }.map { it.second }.toSet()
            val all = call.state.lives.values.filter { it["status"] != "ended" }
                .filter { call.query("category") != "following" || it["from_room_uuid"] in followed || it["user_uuid"] in hosts }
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
                // A live's heat: what the gifts sent in it are worth.
                "live_scores" to page.associate { it["uuid"] to call.state.receivedScores(it.getString("uuid")).values.sum() },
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

        server.get("/v1/lives/banners", login = true) { call ->
            call.state.liveBanners.filter { it["live_category"] == call.query("live_category") }
        }

        // Search by a user's name, or a room's code or part of its name; a blank query is refused.
        server.get("/v1/search", login = true) { call ->
            val me = call.user().getString("uuid")
            val q = call.query("q")?.trim()
            if (q.isNullOrEmpty()) throw ApiError(10, "请输入搜索内容")
            val users = call.state.users.values.filter { it["name"] == q }
            val rooms = call.state.rooms.values.filter { it["code"] == q || it.getString("name").orEmpty().contains(q) }
            val lives = rooms.mapNotNull { call.state.lives[it["current_live_uuid"]] }
            mapOf(
                "user_uuids" to mapOf("list" to users.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "room_uuids" to mapOf("list" to rooms.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "users" to (users + lives.mapNotNull { call.state.users[it["user_uuid"]] }).distinct().map { call.seenBy(me, it) },
                "rooms" to rooms.map { call.roomSeenBy(me, it) },
                "lives" to lives,
            )
        }

        // The rooms the user owns ("superadmin"), with the owner's permissions and their lives on now.
        server.get("/v1/user/live-rooms/joined", login = true) { call ->
            val me = call.user().getString("uuid")
            val rooms = call.state.rooms.values.filter { it["user_uuid"] == me }
            val lives = rooms.mapNotNull { call.state.lives[it["current_live_uuid"]] }
            mapOf(
                "room_uuids" to mapOf("list" to rooms.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "rooms_permission" to rooms.associate { it["uuid"] to ROOM_PERMISSIONS.associateWith { true } },
                "rooms_role" to rooms.associate { it["uuid"] to "superadmin" },
            ) + call.livesData(me, lives).filterKeys { it != "rooms" } + ("rooms" to rooms.map { call.roomSeenBy(me, it) })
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
            mapOf("live_uuid" to live["uuid"], "magic_background" to call.state.magicBackground(live["uuid"])) + call.livesData(me, listOf(live))
        }
    }
}
