package standin

import com.alibaba.fastjson.JSONObject
import java.util.Calendar
import java.util.UUID
import standin.LiveRoomRoutes.broadcast
import standin.LiveRoomRoutes.live
import standin.LiveRoomRoutes.requirePermission
import standin.LiveRoomRoutes.seat
import standin.LiveRoomRoutes.seats
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * The people of a live and its room: co-live requests the host accepts and invitations a user
 * accepts, a user as the room sees them (role, stream ban, comment block) and what the host does
 * to them (off the seat, stream ban, comment block, out of the live), the online users, following
 * a streamer (and the lists of whom one follows and who follows one), the room's members and
 * admins, and the leaderboards built from the gifts sent.
 */
object LiveAudienceRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    private fun Call.room(): JSONObject = state.rooms[params.getValue("room")] ?: throw ApiError(404, "房间不存在")

    private fun Call.target(): JSONObject = state.users[params.getValue("user")] ?: throw ApiError(404, "用户不存在")

    /** A page of [uuids] under [key], from the "cursor" offset. */
    private fun Call.page(key: String, uuids: List<String>): Map<String, Any?> {
        val offset = query("cursor")?.toIntOrNull() ?: 0
        val page = uuids.drop(offset).take(PAGE_SIZE)
        val hasMore = offset + page.size < uuids.size
        return mapOf(key to mapOf("list" to page, "cursor" to if (hasMore) (offset + page.size).toString() else null, "has_more" to hasMore))
    }

    internal fun ServerState.role(roomUuid: String?, userUuid: String) = when {
        rooms[roomUuid]?.get("user_uuid") == userUuid -> "superadmin"
        userUuid in liveRoom.admins[roomUuid].orEmpty() -> "admin"
        else -> "member"
    }

    /** The start of the period ("daily", "weekly"; any other is all time) and its end. */
    fun period(type: String?): Pair<Long, Long> {
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            if (type == "weekly") set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
        }
        return when (type) {
            "daily" -> start.timeInMillis to start.apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
            "weekly" -> start.timeInMillis to start.apply { add(Calendar.WEEK_OF_YEAR, 1) }.timeInMillis
            else -> 0L to 0L
        }
    }

    /** A leaderboard of [gifts], ranked by the score each user of [by] gave or got. */
    fun Call.leaderboard(gifts: List<JSONObject>, by: String, expire: Long): Map<String, Any?> {
        val me = user().getString("uuid")
        val scores = gifts.groupBy { it.getString(by) }.mapValues { (_, g) -> g.sumOf { it.getLongValue("score") } }
            .entries.sortedByDescending { it.value }
        val ranked = scores.map { it.key }
        val count = query("count")?.toIntOrNull()
        val board = page("user_uuids", if (count != null) ranked.take(count) else ranked)
        @Suppress("UNCHECKED_CAST")
        val shown = (board.getValue("user_uuids") as Map<String, Any?>)["list"] as List<String>
        return board + mapOf(
            "users" to shown.mapNotNull { state.users[it] }.map { seenBy(me, it) },
            "user_scores" to scores.associate { it.key to it.value },
            "user_live_uuids" to shown.mapNotNull { uuid ->
                state.lives.values.firstOrNull { it["user_uuid"] == uuid && it["status"] != "ended" }?.let { uuid to it["uuid"] }
            }.toMap(),
            "total_count" to ranked.size,
            "self_rank" to ranked.indexOf(me) + 1,
            "self_score" to (scores.firstOrNull { it.key == me }?.value ?: 0L),
            "leaderboard_expire_time" to expire,
        )
    }

    override fun register(server: StandInServer) {
        // The queue of requests for seats, which everyone in the live sees (the host accepts them).
        server.get("/v1/lives/{live}/co-live/requests", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            val requests = call.state.coLiveRequests.filter { it["live_uuid"] == live["uuid"] && it["status"] == (call.query("status") ?: "pending") }
            val users = requests.flatMap { listOf(it.getString("user_uuid"), it.getString("to_user_uuid")) }.distinct()
            call.page("request_uuids", requests.map { it.getString("uuid") }) + mapOf(
                "requests" to requests,
                "users" to users.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
            )
        }

        // Accepting a request seats its user; everyone in the room reloads the seats.
        server.put("/v1/lives/co-live/requests/{request}/status", login = true) { call ->
            val request = call.state.coLiveRequests.firstOrNull { it["uuid"] == call.params["request"] && it["status"] == "pending" }
                ?: throw ApiError(404, "申请不存在")
            val live = call.state.lives[request["live_uuid"]]?.takeIf { it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")
            call.requirePermission(live, "manage_co_live_requests")
            when (call.json.getString("status")) {
                "accepted" -> call.state.seat(live, request.getString("user_uuid"), request.getBooleanValue("honor_guest"))
                "rejected" -> request["status"] = "rejected"
                else -> throw ApiError(10, "缺少状态")
            }
            null
        }

        // The host invites a user in the live; the invitation is pushed to that user alone.
        server.post("/v1/lives/{live}/co-live/invitations", login = true) { call ->
            val live = call.live()
            val me = call.requirePermission(live, "invite_co_live")
            val to = call.json.getString("to_user_uuid")?.let { call.state.users[it] } ?: throw ApiError(404, "用户不存在")
            if (to["uuid"] in call.state.seats(live)) throw ApiError(10, "TA已经在麦上")
            val invitation = JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "live_uuid" to live["uuid"], "user_uuid" to me,
                "to_user_uuid" to to["uuid"], "status" to "pending", "create_time" to System.currentTimeMillis(),
            ))
            call.state.liveRoom.invitations += invitation
            broadcast(live.getString("uuid"), "co_live_invite", mapOf(
                "invitation" to invitation, "user" to call.state.users[me], "to_user" to to,
            ), toUser = to.getString("uuid"))
            null
        }

        server.get("/v1/lives/{live}/co-live/invitations/to-me", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            val invitations = call.state.liveRoom.invitations.filter {
                it["live_uuid"] == live["uuid"] && it["to_user_uuid"] == me && it["status"] == (call.query("status") ?: it["status"])
            }
            call.page("invitation_uuids", invitations.map { it.getString("uuid") }) + mapOf(
                "invitations" to invitations,
                "users" to invitations.flatMap { listOf(it["user_uuid"], it["to_user_uuid"]) }.distinct()
                    .mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
            )
        }

        // The invited user answers; accepting seats them.
        server.put("/v1/lives/co-live/invitations/{invitation}/status", login = true) { call ->
            val me = call.user().getString("uuid")
            val invitation = call.state.liveRoom.invitations.firstOrNull {
                it["uuid"] == call.params["invitation"] && it["to_user_uuid"] == me && it["status"] == "pending"
            } ?: throw ApiError(404, "邀请不存在")
            val live = call.state.lives[invitation["live_uuid"]]?.takeIf { it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")
            val status = call.json.getString("status")
            if (status != "accepted" && status != "rejected") throw ApiError(10, "缺少状态")
            invitation["status"] = status
            if (status == "accepted") call.state.seat(live, me, false)
            null
        }

        // A user as the live sees them: role in the room, seat, stream ban and comment block.
        server.get("/v1/lives/{live}/users/{user}", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            val user = call.target()
            val uuid = user.getString("uuid")
            mapOf(
                "user_uuid" to uuid,
                "user_room_role" to call.state.role(live.getString("from_room_uuid"), uuid),
                "comment_blocked" to (uuid in call.state.liveRoom.commentBlocks[live["uuid"]].orEmpty()),
                "stream_baned" to (uuid in call.state.liveRoom.streamBans[live["uuid"]].orEmpty()),
                "is_streamer" to (uuid in call.state.seats(live)),
                "gift_task_enabled" to call.state.liveRoom.giftTasks.any { it["user_uuid"] == uuid },
                "users" to listOf(call.seenBy(me, user)),
            )
        }

        // Taking a user off their seat.
        server.delete("/v1/lives/{live}/streamers/{user}", login = true) { call ->
            val live = call.live()
            call.requirePermission(live, "delete_streamers")
            val uuid = call.target().getString("uuid")
            if (uuid == live["user_uuid"]) throw ApiError(10, "不能将主播抱下麦")
            if (call.state.seats(live).remove(uuid) == null) throw ApiError(10, "TA不在麦上")
            broadcast(live.getString("uuid"), "streamers_update", null)
            null
        }

        // A seated user banned from speaking (PUT) or allowed again (DELETE).
        for (ban in listOf(true, false)) {
            val handler: (Call) -> Any? = { call ->
                val live = call.live()
                call.requirePermission(live, "ban_streamers")
                val uuid = call.target().getString("uuid")
                if (uuid !in call.state.seats(live)) throw ApiError(10, "TA不在麦上")
                val bans = call.state.liveRoom.streamBans.getOrPut(live.getString("uuid")) { mutableSetOf() }
                if (ban) bans += uuid else bans -= uuid
                broadcast(live.getString("uuid"), "streamers_update", null)
                null
            }
            if (ban) server.put("/v1/lives/{live}/streamers/{user}/stream-baned", login = true, handler)
            else server.delete("/v1/lives/{live}/streamers/{user}/stream-baned", login = true, handler)
        }

        // A user kept from commenting in the live (PUT) or allowed again (DELETE).
        for (block in listOf(true, false)) {
            val handler: (Call) -> Any? = { call ->
                val live = call.live()
                val me = call.requirePermission(live, "block_comment")
                val uuid = call.target().getString("uuid")
                if (uuid == me || uuid == live["user_uuid"]) throw ApiError(10, "不能禁言自己或主播")
                val blocks = call.state.liveRoom.commentBlocks.getOrPut(live.getString("uuid")) { mutableSetOf() }
                if (block) blocks += uuid else blocks -= uuid
                null
            }
            if (block) server.put("/v1/lives/{live}/users/{user}/comment-blocked", login = true, handler)
            else server.delete("/v1/lives/{live}/users/{user}/comment-blocked", login = true, handler)
        }

        // Putting a user out of the live: off any seat, and kept out until it ends.
        server.delete("/v1/lives/{live}/users/{user}", login = true) { call ->
            val live = call.live()
            val me = call.requirePermission(live, "kick_user_out")
            val uuid = call.target().getString("uuid")
            if (uuid == me || uuid == live["user_uuid"]) throw ApiError(10, "不能踢出自己或主播")
            val liveUuid = live.getString("uuid")
            call.state.liveRoom.kicked.getOrPut(liveUuid) { mutableSetOf() } += uuid
            call.state.liveRoom.audience[liveUuid]?.remove(uuid)
            if (call.state.seats(live).remove(uuid) != null) broadcast(liveUuid, "streamers_update", null)
            null
        }

        // Who is in the live: its seats, then the others in the order they came in.
        server.get("/v1/lives/{live}/online-users", login = true) { call ->
            val live = call.live()
            val me = call.user().getString("uuid")
            val online = (call.state.seats(live).keys + call.state.liveRoom.audience[live["uuid"]].orEmpty()).distinct()
            val page = call.page("user_uuids", online)
            val roomUuid = live.getString("from_room_uuid")
            page + mapOf(
                "total_count" to online.size,
                "users" to online.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
                "users_room_role" to online.associateWith { call.state.role(roomUuid, it) },
            )
        }

        server.post("/v1/user/live/followings", login = true) { call ->
            val me = call.user().getString("uuid")
            val other = call.json.getString("user_uuid")
            if (other == me || other !in call.state.users) throw ApiError(404, "用户不存在")
            if ((me to other) !in call.state.liveRoom.follows) call.state.liveRoom.follows += me to other
            null
        }

        server.delete("/v1/user/live/followings/{user}", login = true) { call ->
            call.state.liveRoom.follows.remove(call.user().getString("uuid") to call.params.getValue("user"))
            null
        }

        // Whom the user follows as a streamer, and who follows them, latest first.
        for (followings in listOf(true, false)) {
            server.get(if (followings) "/v1/user/live/followings" else "/v1/user/live/followers", login = true) { call ->
                val me = call.user().getString("uuid")
                val uuids = call.state.liveRoom.follows.filter { (if (followings) it.first else it.second) == me }
                    .map { if (followings) it.second else it.first }.reversed()
                call.page("user_uuids", uuids) + mapOf("users" to uuids.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) })
            }
        }

        // The room's members: its owner, its admins, then whoever follows it or is in its lives.
        server.get("/v1/live-rooms/{room}/members", login = true) { call ->
            val room = call.room()
            val roomUuid = room.getString("uuid")
            val me = call.user().getString("uuid")
            val lives = call.state.lives.values.filter { it["from_room_uuid"] == roomUuid }.map { it.getString("uuid") }
            val members = (listOf(room.getString("user_uuid")) + call.state.liveRoom.admins[roomUuid].orEmpty() +
                call.state.roomFollows.filter { it.second == roomUuid }.map { it.first } +
                lives.flatMap { call.state.liveSeats[it]?.keys.orEmpty() + call.state.liveRoom.audience[it].orEmpty() }).distinct()
            call.page("user_uuids", members) + mapOf(
                "users" to members.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
                "user_roles" to members.associateWith { call.state.role(roomUuid, it) },
            )
        }

        server.put("/v1/live-rooms/{room}/admins", login = true) { call ->
            val room = call.room()
            if (room["user_uuid"] != call.user()["uuid"]) throw ApiError(403, "只有房主可以设置管理员")
            val uuid = call.json.getString("user_uuid")?.takeIf { it in call.state.users } ?: throw ApiError(404, "用户不存在")
            if (uuid == room["user_uuid"]) throw ApiError(10, "房主不能设为管理员")
            call.state.liveRoom.admins.getOrPut(room.getString("uuid")) { LinkedHashSet() } += uuid
            null
        }

        server.delete("/v1/live-rooms/{room}/admins/{user}", login = true) { call ->
            val room = call.room()
            if (room["user_uuid"] != call.user()["uuid"]) throw ApiError(403, "只有房主可以设置管理员")
            if (call.state.liveRoom.admins[room["uuid"]]?.remove(call.params["user"]) != true) throw ApiError(10, "TA不是管理员")
            null
        }

        // Who gave the most in the room's lives over the period.
        server.get("/v1/live-rooms/{room}/leaderboard-users", login = true) { call ->
            val room = call.room()
            val (from, to) = period(call.query("period_type"))
            call.leaderboard(call.state.liveRoom.giftsSent.filter { it["room_uuid"] == room["uuid"] && it.getLongValue("time") >= from }, "user_uuid", to)
        }

        // Who received the most in the room's lives over the period.
        server.get("/v2/live/rooms/{room}/leaderboard-streamers", login = true) { call ->
            val room = call.room()
            val (from, to) = period(call.query("period_type"))
            call.leaderboard(call.state.liveRoom.giftsSent.filter { it["room_uuid"] == room["uuid"] && it.getLongValue("time") >= from }, "to_user_uuid", to)
        }

        // Who gave the most in this live.
        server.get("/v1/lives/{live}/leaderboard-users", login = true) { call ->
            val liveUuid = call.state.lives[call.params["live"]]?.getString("uuid") ?: throw ApiError(404, "直播不存在")
            call.leaderboard(call.state.liveRoom.giftsSent.filter { it["live_uuid"] == liveUuid }, "user_uuid", 0L)
        }
    }
}
