package standin

import com.alibaba.fastjson.JSONObject
import java.util.Timer
import java.util.UUID
import kotlin.concurrent.schedule
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Hat fights in a live: the room's fight duration, the hats a fight hands out, the host starting a
 * fight in the live on now, its countdown, the seated streamers' scores (the gifts sent to them
 * since the fight began, highest first) and its end, by the host or once its duration has run out.
 * The room hears of a start or an end as "live_update", and of the scores after each gift as
 * "hat_fight_scores_update", through [LiveRoomRoutes.broadcast].
 */
object HatFightRoutes : StandInServer.RouteSet {
    private const val DEFAULT_DURATION = 15 * 60 * 1000L
    private val ends = Timer("hat-fight-ends", true)

    private fun Call.room(): JSONObject = state.rooms[params.getValue("room")] ?: throw ApiError(404, "房间不存在")

    private fun Call.fight(): JSONObject = state.hatFights[params.getValue("fight")] ?: throw ApiError(404, "帽子大战不存在")

    private fun Call.hostedLive(liveUuid: Any?): JSONObject {
        val live = state.lives[liveUuid]?.takeIf { it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")
        if (live["user_uuid"] != user()["uuid"]) throw ApiError(403, "只有主播可以操作")
        return live
    }

    private fun ServerState.remainingMs(fight: JSONObject) =
        (fight.getLongValue("start_time") + fight.getLongValue("duration") - System.currentTimeMillis()).coerceAtLeast(0)

    /** The fight with its hats, as the app reads it. */
    private fun fightData(fight: JSONObject) = mapOf("uuid" to fight["uuid"], "hats" to fight["hats"])

    private fun ServerState.hatFightScores(fight: JSONObject): Map<String, Long> {
        val seated = liveSeats[fight.getString("live_uuid")]?.keys.orEmpty()
        return seated.associateWith { streamer ->
            liveRoom.giftsSent.filter {
                it["live_uuid"] == fight["live_uuid"] && it["to_user_uuid"] == streamer &&
                    it.getLongValue("time") >= fight.getLongValue("start_time")
            }.sumOf { it.getLongValue("score") }
        }.entries.sortedByDescending { it.value }.associate { it.key to it.value }
    }

    private fun streamerScores(scores: Map<String, Long>) = scores.map { (user, score) -> mapOf("user_uuid" to user, "score" to score) }

    /** The room of [live], in a hat fight, hears its streamers' scores. */
    internal fun ServerState.pushHatScores(live: JSONObject) {
        val fight = hatFights[live["current_hat_fight_uuid"]] ?: return
        LiveRoomRoutes.broadcast(live.getString("uuid"), "hat_fight_scores_update", mapOf("streamer_scores" to streamerScores(hatFightScores(fight))))
    }

    override fun register(server: StandInServer) {
        server.get("/v2/live/rooms/{room}/hat-fight-settings", login = true) { call ->
            mapOf("hat_fight_duration" to (call.state.hatFightDurations[call.room().getString("uuid")] ?: DEFAULT_DURATION))
        }

        server.post("/v2/live/rooms/{room}/hat-fight-settings", login = true) { call ->
            val room = call.room()
            if (room["user_uuid"] != call.user()["uuid"]) throw ApiError(403, "只有房主可以操作")
            val duration = call.json.getLongValue("hat_fight_duration")
            if (duration <= 0) throw ApiError(10, "请选择时长")
            call.state.hatFightDurations[room.getString("uuid")] = duration
            null
        }

        server.get("/v2/live/hat-fights/default-hats", login = true) { call -> mapOf("hats" to call.state.defaultHats) }

        // The host's live on now starts a fight, unless it already plays one (or a PK).
        server.post("/v2/live/hat-fights", login = true) { call ->
            val me = call.user()["uuid"]
            val live = call.hostedLive(call.state.lives.values.lastOrNull { it["user_uuid"] == me && it["status"] != "ended" }?.get("uuid"))
            if (live["current_hat_fight_uuid"] != null || live["current_pk_uuid"] != null) throw ApiError(10, "直播正在玩法中")
            val fight = JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "live_uuid" to live["uuid"], "hats" to call.state.defaultHats.toList(),
                "start_time" to System.currentTimeMillis(),
                "duration" to (call.state.hatFightDurations[live.getString("from_room_uuid")] ?: DEFAULT_DURATION),
            ))
            call.state.hatFights[fight.getString("uuid")] = fight
            live["current_hat_fight_uuid"] = fight["uuid"]
            LiveRoomRoutes.broadcast(live.getString("uuid"), "live_update", null)
            // Past its end time the fight is over, unless the host ended it first.
            val state = call.state
            ends.schedule(fight.getLongValue("duration")) {
                synchronized(state) {
                    if (live["current_hat_fight_uuid"] == fight["uuid"]) {
                        live.remove("current_hat_fight_uuid")
                        LiveRoomRoutes.broadcast(live.getString("uuid"), "live_update", null)
                    }
                }
            }
            null
        }

        server.get("/v2/live/hat-fights/{fight}", login = true) { call ->
            val fight = call.fight()
            mapOf("hat_fight_uuid" to fight["uuid"], "hat_fights" to listOf(fightData(fight)), "count_down" to call.state.remainingMs(fight) / 1000)
        }

        server.get("/v2/live/hat-fights/{fight}/scores", login = true) { call ->
            val me = call.user().getString("uuid")
            val fight = call.fight()
            val scores = call.state.hatFightScores(fight)
            mapOf(
                "hat_fight_uuid" to fight["uuid"], "hat_fights" to listOf(fightData(fight)),
                "users" to scores.keys.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
                "streamer_scores" to streamerScores(scores),
            )
        }

        server.delete("/v2/live/hat-fights/{fight}", login = true) { call ->
            val fight = call.fight()
            val live = call.hostedLive(fight["live_uuid"])
            if (live["current_hat_fight_uuid"] == fight["uuid"]) live.remove("current_hat_fight_uuid")
            LiveRoomRoutes.broadcast(live.getString("uuid"), "live_update", null)
            null
        }
    }
}
