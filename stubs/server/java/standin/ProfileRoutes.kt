package standin

import com.alibaba.fastjson.JSONObject
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Other users' profiles as the signed-in user sees them (blocked, followed), blocking, the taps
 * and visits a profile records, and what a profile shows beside the user: the secret, the live
 * the user is in, the number of questions, badge levels and the gifts received.
 */
object ProfileRoutes : StandInServer.RouteSet {

    /** [user] as [viewerUuid] sees it. */
    fun Call.seenBy(viewerUuid: String, user: JSONObject) = JSONObject(user).also {
        val uuid = user.getString("uuid")
        it["is_blocked"] = uuid in state.blocks[viewerUuid].orEmpty()
        it["is_following"] = (viewerUuid to uuid) in state.follows
        it["is_follower"] = (uuid to viewerUuid) in state.follows
        it["following_count"] = state.follows.count { f -> f.first == uuid }
        it["follower_count"] = state.follows.count { f -> f.second == uuid }
        it["is_live_following"] = (viewerUuid to uuid) in state.liveRoom.follows
        it["is_live_follower"] = (uuid to viewerUuid) in state.liveRoom.follows
        it["live_follower_count"] = state.liveRoom.follows.count { f -> f.second == uuid }
        it["live_following_count"] = state.liveRoom.follows.count { f -> f.first == uuid }
        it.putAll(with(UnlockRoutes) { state.unlockState(viewerUuid, uuid) })
    }

    private fun Call.target(): JSONObject =
        state.users[params.getValue("user")] ?: throw ApiError(404, "用户不存在")

    /** The gifts that can be sent, in a live or in a chat. */
    private fun Call.allGifts() = (state.liveGifts + state.chatGifts).distinctBy { it["uuid"] }

    /**
     * A badge series as [userUuid] has reached it: "rich" grows with the keys the user has spent,
     * "starlight" with the price of the gifts the user has received.
     */
    private fun Call.badgeSeries(userUuid: String, series: String, scoreKey: String): Map<String, Any?> {
        val score = when (series) {
            "rich" -> -state.bills["$userUuid/key"].orEmpty().sumOf { minOf(0L, it.getLongValue("delta")) }
            "starlight" -> state.receivedGifts.filter { it["to_user_uuid"] == userUuid }.sumOf { g ->
                (allGifts().firstOrNull { it["uuid"] == g["gift_uuid"] }?.getLongValue("price") ?: 0L) * g.getLongValue("quantity")
            }
            else -> throw ApiError(404, "徽章系列不存在")
        }
        val levels = state.badges.filter { it["series"] == series }.sortedBy { it.getLongValue("score") }
        val reached = levels.lastOrNull { it.getLongValue("score") <= score }
        return mapOf(
            scoreKey to score,
            "badge_uuid" to reached?.get("uuid"),
            "next_level_badge_uuid" to levels.getOrNull(levels.indexOf(reached) + 1)?.get("uuid"),
            "badges" to levels,
        )
    }

    override fun register(server: StandInServer) {
        // The secret as it is held: one version, the one in force (see ServerState.secrets).
        server.get("/v1/users/{user}/secret", login = true) { call ->
            call.user()
            val secret = call.state.secrets[call.target().getString("uuid")]
            mapOf("secret_uuid" to secret?.get("uuid"), "secrets" to listOfNotNull(secret))
        }

        // The live the user hosts or sits in and that has not ended; none is null.
        server.get("/v1/users/{user}/live", login = true) { call ->
            val me = call.user().getString("uuid")
            val uuid = call.target().getString("uuid")
            val live = call.state.lives.values.lastOrNull {
                it["status"] != "ended" && (it["user_uuid"] == uuid || call.state.liveSeats[it["uuid"]]?.containsKey(uuid) == true)
            } ?: return@get null
            mapOf(
                "live_uuid" to live["uuid"],
                "lives" to listOf(live),
                "users" to listOfNotNull(call.state.users[live["user_uuid"]]).map { call.seenBy(me, it) },
                "rooms" to listOfNotNull(call.state.rooms[live["from_room_uuid"]]),
            )
        }

        server.get("/v1/users/{user}/questions/count", login = true) { call ->
            call.user()
            mapOf("count" to call.state.questions[call.target().getString("uuid")].orEmpty().size)
        }

        server.get("/v1/users/{user}/badges/{series}/by-series", login = true) { call ->
            call.user()
            call.badgeSeries(call.target().getString("uuid"), call.params.getValue("series"), "user_score")
        }

        server.get("/v1/user/badges/{series}/by-series", login = true) { call ->
            call.badgeSeries(call.user().getString("uuid"), call.params.getValue("series"), "self_score")
        }

        // Every gift that can be sent, those the user received first; each named after the user
        // who sent the most of it.
        server.get("/v1/users/{user}/live/received-gifts", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.target()
            val received = call.state.receivedGifts.filter { it["to_user_uuid"] == user["uuid"] }
            val quantities = received.groupBy { it.getString("gift_uuid") }.mapValues { (_, g) -> g.sumOf { it.getIntValue("quantity") } }
            val gifts = call.allGifts().sortedBy { if (it["uuid"] in quantities) 0 else 1 }
            val namings = received.groupBy { it.getString("gift_uuid") }.map { (gift, g) ->
                mapOf("gift_uuid" to gift, "user_uuid" to g.groupBy { it["user_uuid"] }.maxByOrNull { (_, s) -> s.sumOf { it.getIntValue("quantity") } }!!.key)
            }
            mapOf(
                "gift_uuids" to mapOf("list" to gifts.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "gifts" to gifts,
                "received_gift_namings" to namings,
                "received_gift_quantities" to quantities,
                "total_gift_type_count" to gifts.size,
                "received_gift_type_count" to quantities.size,
                "users" to (listOf(user) + namings.mapNotNull { call.state.users[it["user_uuid"]] }).distinct().map { call.seenBy(me, it) },
            )
        }

        server.get("/v1/users/{user}", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.target()
            mapOf("user_uuid" to user["uuid"], "users" to listOf(call.seenBy(me, user)))
        }

        server.post("/v1/user/blocks", login = true) { call ->
            val me = call.user().getString("uuid")
            val other = call.json.getString("user_uuid")
            if (other == me || other !in call.state.users) throw ApiError(404, "用户不存在")
            call.state.blocks.getOrPut(me) { mutableSetOf() } += other
            null
        }

        server.delete("/v1/user/blocks/{user}", login = true) { call ->
            call.state.blocks[call.user().getString("uuid")]?.remove(call.params["user"])
            null
        }

        server.post("/v1/users/{user}/taps", login = true) { call ->
            call.state.taps += JSONObject(mapOf("user_uuid" to call.user()["uuid"], "to_user_uuid" to call.target()["uuid"],
                "source" to call.json.getString("source")))
            null
        }

        server.put("/v1/users/{user}/viewed", login = true) { call ->
            call.user()
            call.target()
            null
        }
    }
}
