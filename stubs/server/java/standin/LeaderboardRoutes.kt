package standin

import com.alibaba.fastjson.JSONObject
import standin.LiveAudienceRoutes.leaderboard
import standin.LiveAudienceRoutes.period
import standin.StandInServer.Call

/**
 * The live leaderboards of the whole app, from the gifts sent in lives: streamers by what they
 * received, rooms by what was sent in them, over the day or the week ("period_type"), this one or
 * the one before ("is_last_period" 1).
 */
object LeaderboardRoutes : StandInServer.RouteSet {

    /** The gifts of the period asked for, and when that period ends. */
    private fun Call.periodGifts(): Pair<List<JSONObject>, Long> {
        val (start, end) = period(query("period_type"))
        val (from, to) = if (query("is_last_period") == "1") (2 * start - end) to start else start to end
        return state.liveRoom.giftsSent.filter { it.getLongValue("time") in from until to } to to
    }

    override fun register(server: StandInServer) {
        server.get("/v2/live/leaderboard-streamers", login = true) { call ->
            val (gifts, end) = call.periodGifts()
            call.leaderboard(gifts, "to_user_uuid", end)
        }

        // The room the board was opened from is ranked too (0 when it got nothing).
        server.get("/v2/live/leaderboard-rooms", login = true) { call ->
            val scores = call.periodGifts().first.groupBy { it.getString("room_uuid") }
                .mapValues { (_, g) -> g.sumOf { it.getLongValue("score") } }
                .entries.sortedByDescending { it.value }.associate { it.key to it.value }
            mapOf(
                "room_uuids" to mapOf("list" to scores.keys.toList(), "cursor" to null, "has_more" to false),
                "rooms" to scores.keys.mapNotNull { call.state.rooms[it] },
                "room_scores" to scores,
                "from_room_rank" to scores.keys.indexOf(call.query("from_room_uuid")) + 1,
            )
        }
    }
}
