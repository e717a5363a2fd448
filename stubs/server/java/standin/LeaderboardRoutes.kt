package standin

import com.alibaba.fastjson.JSONObject
import standin.LiveAudienceRoutes.leaderboard
import standin.LiveAudienceRoutes.period
import standin.StandInServer.Call

/**
 * The streamers' leaderboard of the whole app, from the gifts sent in lives: streamers by what
 * they received over the day or the week ("period_type"), this one or the one before
 * ("is_last_period" 1). (The rooms' board is [LiveBoardRoutes]'.)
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
    }
}
