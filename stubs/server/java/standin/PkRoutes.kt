/*
 * Runs PKs entirely in memory. Accepting an invitation fixes all three stage times at once. Scores
 * are recomputed from the gifts logged in the PK stage each time they are read or pushed. Nothing
 * in this stub clears a live's current PK when its end stage passes; only the DELETE route does.
 * Match-making returns every matching room in a single page with a null cursor.
 */
package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.LiveRoutes.roomSeenBy
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * PKs between two lives on now: a live's PK settings, the rooms its host may invite (recommended:
 * the other lives on now; following: those of the rooms the host follows; or a search by name),
 * an invitation pushed to the invited host ("pk_invitation_received"), the answer (accepting
 * starts the PK: a short prepare stage, the PK stage of the inviter's duration, the end stage; both
 * rooms hear "live_update"), the PK as the rooms read it, its buffs, its scores (from the gifts sent
 * in each live during the PK stage, pushed to both rooms as "pk_scores_update" after each gift),
 * its result and its end.
 */
object PkRoutes : StandInServer.RouteSet {
    private const val DEFAULT_DURATION = 5 * 60L
    private const val PREPARE = 10_000L
    private const val END_STAGE = 60_000L

    private fun Call.onLive(uuid: String?): JSONObject =
        state.lives[uuid]?.takeIf { it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")

    private fun Call.hostedLive(uuid: String?): JSONObject =
        onLive(uuid).also { if (it["user_uuid"] != user()["uuid"]) throw ApiError(403, "只有主播可以操作") }

    private fun ServerState.settings(liveUuid: String) = pkSettings.getOrPut(liveUuid) {
        JSONObject(mapOf("pk_duration" to DEFAULT_DURATION, "allow_pk_invitation" to true))
    }

    private fun Call.pk(): JSONObject = state.pks[params.getValue("pk")] ?: throw ApiError(404, "团战不存在")

    /** The lives, their hosts and rooms of [liveUuids], as the PK's readers take them. */
    private fun Call.sides(liveUuids: List<String>): Map<String, Any?> {
        val me = user().getString("uuid")
        val lives = liveUuids.mapNotNull { state.lives[it] }
        return mapOf(
            "lives" to lives,
            "users" to lives.mapNotNull { state.users[it["user_uuid"]] }.map { seenBy(me, it) },
            "rooms" to lives.mapNotNull { state.rooms[it["from_room_uuid"]] }.map { roomSeenBy(me, it) },
        )
    }

    /** The gifts sent in [liveUuid] during [pk]'s PK stage. */
    private fun ServerState.giftsIn(pk: JSONObject, liveUuid: String): List<JSONObject> {
        val intervals = pk.getJSONArray("stage_time_intervals")
        val from = intervals.getJSONObject(1).getLongValue("start_time")
        val to = intervals.getJSONObject(1).getLongValue("end_time")
        return liveRoom.giftsSent.filter { it["live_uuid"] == liveUuid && it.getLongValue("time") in from..to }
    }

    private fun ServerState.scoreOf(pk: JSONObject, liveUuid: String): Long = giftsIn(pk, liveUuid).sumOf { it.getLongValue("score") }

    /** Both rooms of the PK [live] plays hear its scores: each live's, and each streamer's, highest first. */
    internal fun ServerState.pushPkScores(live: JSONObject) {
        val pk = pks[live["current_pk_uuid"]] ?: return
        val sides = listOf(pk.getString("a_live_uuid"), pk.getString("b_live_uuid"))
        val streamers = sides.flatMap { side ->
            giftsIn(pk, side).groupBy { it.getString("to_user_uuid") }
                .map { (user, gifts) -> mapOf("live_uuid" to side, "user_uuid" to user, "score" to gifts.sumOf { it.getLongValue("score") }) }
        }
        val scores = mapOf(
            "live_scores" to sides.map { mapOf("live_uuid" to it, "score" to scoreOf(pk, it)) },
            "sorted_user_scores" to streamers.sortedByDescending { it["score"] as Long },
        )
        sides.forEach { LiveRoomRoutes.broadcast(it, "pk_scores_update", scores) }
    }

    /** [from]'s host invites [to] to a PK of [from]'s duration; [to]'s host hears of it. */
    internal fun ServerState.invitePk(from: JSONObject, to: JSONObject) {
        if (listOf(from, to).any { it["current_pk_uuid"] != null || it["current_hat_fight_uuid"] != null }) throw ApiError(10, "直播正在玩法中")
        if (!settings(to.getString("uuid")).getBooleanValue("allow_pk_invitation")) throw ApiError(10, "对方不接受团战邀请")
        val duration = settings(from.getString("uuid")).getLongValue("pk_duration")
        pkInvitations.removeIf { it["from_live_uuid"] == from["uuid"] && it["to_live_uuid"] == to["uuid"] }
        pkInvitations += JSONObject(mapOf(
            "from_live_uuid" to from["uuid"], "to_live_uuid" to to["uuid"], "pk_duration" to duration, "status" to "pending",
        ))
        LiveRoomRoutes.broadcast(to.getString("uuid"), "pk_invitation_received", mapOf(
            "from_live_uuid" to from["uuid"], "from_room" to rooms[from["from_room_uuid"]], "pk_duration" to duration,
        ), toUser = to.getString("user_uuid"))
    }

    private fun interval(from: Long, to: Long) = mapOf("start_time" to from, "end_time" to to)

    override fun register(server: StandInServer) {
        server.get("/v2/live/pks/settings", login = true) { call ->
            call.state.settings(call.hostedLive(call.query("live_uuid")).getString("uuid"))
        }

        server.patch("/v2/live/pks/settings", login = true) { call ->
            val settings = call.state.settings(call.hostedLive(call.json.getString("live_uuid")).getString("uuid"))
            call.json.getLong("pk_duration")?.let { if (it <= 0) throw ApiError(10, "请选择时长") else settings["pk_duration"] = it }
            call.json.getBoolean("allow_pk_invitation")?.let { settings["allow_pk_invitation"] = it }
            null
        }

        server.get("/v2/live/pks/match-making", login = true) { call ->
            val me = call.user().getString("uuid")
            val mine = call.hostedLive(call.query("live_uuid"))
            val followed = call.state.roomFollows.filter { it.first == me }.map { it.second }.toSet()
            val keyword = call.query("keyword")
            val rooms = call.state.rooms.values.filter { it["uuid"] != mine["from_room_uuid"] }.filter {
                when {
                    !keyword.isNullOrEmpty() -> it["code"] == keyword || it.getString("name").orEmpty().contains(keyword)
                    call.query("category") == "following" -> it["uuid"] in followed
                    else -> call.state.lives[it["current_live_uuid"]]?.get("status") == "living"
                }
            }
            val lives = rooms.mapNotNull { call.state.lives[it["current_live_uuid"]] }
            mapOf(
                "room_uuids" to mapOf("list" to rooms.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "live_pk_infos" to lives.map { live ->
                    mapOf(
                        "live_uuid" to live["uuid"],
                        "can_pk" to (live["current_pk_uuid"] == null && live["current_hat_fight_uuid"] == null &&
                            call.state.settings(live.getString("uuid")).getBooleanValue("allow_pk_invitation")),
                        "streamers_count" to (call.state.liveSeats[live["uuid"]]?.size ?: 1),
                    )
                },
            ) + call.sides(lives.map { it.getString("uuid") }).filterKeys { it != "rooms" } + ("rooms" to rooms.map { call.roomSeenBy(me, it) })
        }

        server.post("/v2/live/pks/invitations", login = true) { call ->
            call.state.invitePk(call.hostedLive(call.json.getString("from_live_uuid")), call.onLive(call.json.getString("to_live_uuid")))
            null
        }

        // The invited host answers; "accepted" starts the PK between the two lives.
        server.put("/v2/live/pks/invitations/status", login = true) { call ->
            val to = call.hostedLive(call.json.getString("to_live_uuid"))
            val invitation = call.state.pkInvitations.firstOrNull {
                it["from_live_uuid"] == call.json.getString("from_live_uuid") && it["to_live_uuid"] == to["uuid"] && it["status"] == "pending"
            } ?: throw ApiError(404, "邀请已失效")
            val status = call.json.getString("status") ?: throw ApiError(10, "缺少状态")
            invitation["status"] = status
            if (status == "accepted") {
                val from = call.onLive(invitation.getString("from_live_uuid"))
                if (listOf(from, to).any { it["current_pk_uuid"] != null || it["current_hat_fight_uuid"] != null }) throw ApiError(10, "直播正在玩法中")
                val start = System.currentTimeMillis()
                // With the default 300-second duration, a PK accepted at time t has these stages:
                // prepare from t to t+10 000 ms, PK from there to t+310 000 ms, and the end stage
                // to t+370 000 ms. The stages are stored once here and never advanced.
                val pkEnd = start + PREPARE + invitation.getLongValue("pk_duration") * 1000
                val pk = JSONObject(mapOf(
                    "uuid" to UUID.randomUUID().toString(), "a_live_uuid" to from["uuid"], "b_live_uuid" to to["uuid"], "type" to "normal",
                    "stage_time_intervals" to listOf(interval(start, start + PREPARE), interval(start + PREPARE, pkEnd), interval(pkEnd, pkEnd + END_STAGE)),
                ))
                call.state.pks[pk.getString("uuid")] = pk
                listOf(from, to).forEach {
                    it["current_pk_uuid"] = pk["uuid"]
                    LiveRoomRoutes.broadcast(it.getString("uuid"), "live_update", null)
                }
            }
            null
        }

        server.get("/v2/live/pks/{pk}", login = true) { call ->
            val pk = call.pk()
            mapOf("pk_uuid" to pk["uuid"], "pks" to listOf(pk)) + call.sides(listOf(pk.getString("a_live_uuid"), pk.getString("b_live_uuid")))
        }

        // No buff is bought in the stand-in's PKs.
        server.get("/v2/live/pks/{pk}/buffs", login = true) { call -> call.pk(); mapOf("buffs" to emptyList<Any>()) }

        server.get("/v2/live/pks/{pk}/result", login = true) { call ->
            val pk = call.pk()
            val sides = listOf(pk.getString("a_live_uuid"), pk.getString("b_live_uuid"))
            val scores = sides.associateWith { call.state.scoreOf(pk, it) }
            // If both lives have equal scores, including two zero scores when no gifts were sent,
            // the winner is null.
            val winner = scores.entries.maxByOrNull { it.value }?.takeIf { best -> scores.values.count { it == best.value } == 1 }?.key
            mapOf(
                "pk_uuid" to pk["uuid"], "pks" to listOf(pk), "winner_live_uuid" to winner,
                "live_scores" to scores.map { (live, score) -> mapOf("live_uuid" to live, "score" to score) },
            ) + call.sides(sides)
        }

        // Either host ends the PK; both rooms hear of it.
        server.delete("/v2/live/pks/{pk}", login = true) { call ->
            val pk = call.pk()
            val sides = listOf(pk.getString("a_live_uuid"), pk.getString("b_live_uuid"))
            if (sides.none { call.state.lives[it]?.get("user_uuid") == call.user()["uuid"] }) throw ApiError(403, "只有主播可以操作")
            sides.mapNotNull { call.state.lives[it] }.filter { it["current_pk_uuid"] == pk["uuid"] }.forEach {
                it.remove("current_pk_uuid")
                LiveRoomRoutes.broadcast(it.getString("uuid"), "live_update", null)
            }
            null
        }
    }
}
