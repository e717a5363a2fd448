package standin

import com.alibaba.fastjson.JSONObject
import java.time.LocalDate
import java.time.ZoneId
import standin.LiveRoutes.roomSeenBy
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Leaderboards built from the gifts sent in lives ([LiveRoomState.giftsSent], each worth its
 * score): the live tab's annual boards (streamers by what they received, users by what they
 * sent, rooms by what was sent in them; "daily" counts today, "endless" everything) and the
 * honour guests' board (who sent the honour gift to which streamer, today or yesterday), each
 * gift's weekly champions, and a user's honour hosts and guests (whom the user sent the honour gift
 * to, who sent it to the user) with the level their honour gifts reached, and who sent a user the
 * most of a gift (the gift wall's naming board).
 */
object LiveBoardRoutes : StandInServer.RouteSet {
    private const val TOP = 20

    private fun startOf(day: LocalDate) = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The gifts of the period asked for: "daily" today (or yesterday for the last period), else all. */
    private fun Call.gifts(daily: Boolean, last: Boolean = false): List<JSONObject> {
        val today = LocalDate.now()
        val (from, to) = if (last) startOf(today.minusDays(1)) to startOf(today) else startOf(today) to Long.MAX_VALUE
        return state.liveRoom.giftsSent.filter { !daily || it.getLongValue("time") in from until to }
    }

    /** The keys of [gifts] by [key], with their summed scores, highest first. */
    private fun ranked(gifts: List<JSONObject>, key: (JSONObject) -> String?) =
        gifts.groupBy(key).filterKeys { it != null }.mapValues { (_, g) -> g.sumOf { it.getLongValue("score") } }
            .entries.sortedByDescending { it.value }.take(TOP).associate { it.key!! to it.value }

    /** Where each honour level starts; a level is kept from its start, the next level's start is its upgrade. */
    private val HONOUR_LEVELS = listOf("level_1" to 1L, "level_2" to 1_000L, "level_3" to 10_000L)

    /** The honour level the honour gifts [fan] sent [streamer] reached; null before any. */
    internal fun ServerState.honourLevel(fan: String, streamer: String): String? {
        val honourGift = constants.getString("honor_guest_gift_uuid")
        val score = liveRoom.giftsSent.filter { it["gift_uuid"] == honourGift && it["user_uuid"] == fan && it["to_user_uuid"] == streamer }
            .sumOf { it.getLongValue("score") }
        return HONOUR_LEVELS.lastOrNull { score >= it.second }?.first
    }

    /** The other ends ([key]) of the honour gifts whose [mine] end is the user, by their summed score, with its level. */
    private fun Call.honourRelations(mine: String, key: String): Map<String, Any?> {
        val me = user().getString("uuid")
        val honourGift = state.constants.getString("honor_guest_gift_uuid")
        val scores = ranked(state.liveRoom.giftsSent.filter { it["gift_uuid"] == honourGift && it[mine] == me }) { it.getString(key) }
        val levels = scores.map { (uuid, score) ->
            val level = HONOUR_LEVELS.indexOfLast { score >= it.second }.coerceAtLeast(0)
            mapOf(
                "user_uuid" to uuid, "level" to HONOUR_LEVELS[level].first, "entry_score" to HONOUR_LEVELS[level].second,
                "current_score" to score, "relegation_score" to HONOUR_LEVELS[level].second, "upgrade_score" to HONOUR_LEVELS.getOrNull(level + 1)?.second,
            )
        }
        return userBoard(scores) + ("levels" to levels)
    }

    private fun page(uuids: Collection<String>) = mapOf("list" to uuids.toList(), "cursor" to null, "has_more" to false)

    private fun Call.userBoard(scores: Map<String, Long>): Map<String, Any?> {
        val me = user().getString("uuid")
        return mapOf(
            "user_uuids" to page(scores.keys),
            "users" to scores.keys.mapNotNull { state.users[it] }.map { seenBy(me, it) },
            "user_scores" to scores,
        )
    }

    override fun register(server: StandInServer) {
        server.get("/a2023/annually-leaderboard/leaderboards/streamer/records", login = true) { call ->
            call.userBoard(ranked(call.gifts(call.query("period_type") == "daily")) { it.getString("to_user_uuid") })
        }

        server.get("/a2023/annually-leaderboard/leaderboards/user/records", login = true) { call ->
            call.userBoard(ranked(call.gifts(call.query("period_type") == "daily")) { it.getString("user_uuid") })
        }

        server.get("/a2023/annually-leaderboard/leaderboards/room/records", login = true) { call ->
            val scores = ranked(call.gifts(call.query("period_type") == "daily")) { it.getString("room_uuid") }
            mapOf("room_uuids" to page(scores.keys), "rooms" to scores.keys.mapNotNull { call.state.rooms[it] }, "room_scores" to scores)
        }

        // The rooms by what was sent in them today ("daily") or this week, or in the period before,
        // and the 0-based place of the room asked from (from_room_uuid) when it is ranked; a room
        // that is not ranked is left out, and the app's bar then shows no place.
        server.get("/v2/live/leaderboard-rooms", login = true) { call ->
            val last = call.query("is_last_period") == "1"
            val today = LocalDate.now()
            val weekly = call.query("period_type") != "daily"
            val from = if (weekly) today.with(java.time.DayOfWeek.MONDAY) else today
            val (start, end) = if (last) startOf(from.minusDays(if (weekly) 7 else 1)) to startOf(from) else startOf(from) to Long.MAX_VALUE
            val scores = ranked(call.state.liveRoom.giftsSent.filter { it.getLongValue("time") in start until end }) { it.getString("room_uuid") }
            val me = call.user().getString("uuid")
            mapOf(
                "room_uuids" to page(scores.keys), "room_scores" to scores,
                "rooms" to scores.keys.mapNotNull { call.state.rooms[it] }.map { call.roomSeenBy(me, it) },
                "from_room_rank" to scores.keys.indexOf(call.query("from_room_uuid")).takeIf { it >= 0 },
            )
        }

        // Each gift's champions of this week ("current") and last week ("last", from Monday to
        // Monday): who sent the most of it, and the streamer who received the most of it.
        server.get("/activity/a2023/live/weekly-champion/gift-activity-items", login = true) { call ->
            val me = call.user().getString("uuid")
            val monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY)
            fun champions(from: Long, to: Long) = call.state.liveRoom.giftsSent
                .filter { it.getLongValue("time") in from until to && it["gift_uuid"] != null }
                .groupBy { it.getString("gift_uuid") }
                .mapValues { (gift, gifts) ->
                    fun top(key: String) = ranked(gifts) { it.getString(key) }.keys.firstOrNull()?.let { call.state.users[it] }?.let { call.seenBy(me, it) }
                    mapOf("gift_uuid" to gift, "type" to "weekly", "contribution_user" to top("user_uuid"), "streamer_user" to top("to_user_uuid"))
                }
            mapOf(
                "current" to champions(startOf(monday), Long.MAX_VALUE),
                "last" to champions(startOf(monday.minusWeeks(1)), startOf(monday)),
            )
        }

        server.get("/v1/user/live/honor-guest/streamers", login = true) { call ->
            call.honourRelations("user_uuid", "to_user_uuid")
        }

        server.get("/v1/user/live/honor-guest/users", login = true) { call ->
            call.honourRelations("to_user_uuid", "user_uuid")
        }

        // Who sent the user the most of a gift (in chats and in lives), with the asker's own count
        // and rank, and the live the user hosts now, where the gift can be sent.
        server.get("/v1/users/{user}/live/received-gifts/{gift}/leaderboard", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.state.users[call.params["user"]] ?: throw ApiError(404, "用户不存在")
            val gift = (call.state.liveGifts + call.state.chatGifts).firstOrNull { it["uuid"] == call.params["gift"] } ?: throw ApiError(404, "礼物不存在")
            val received = (call.state.receivedGifts + call.state.liveRoom.giftsSent)
                .filter { it["to_user_uuid"] == user["uuid"] && it["gift_uuid"] == gift["uuid"] }
            val counts = received.groupBy { it.getString("user_uuid") }.mapValues { (_, g) -> g.sumOf { it.getIntValue("quantity") } }
                .entries.sortedByDescending { it.value }.take(TOP)
            val ranked = counts.map { it.key }
            mapOf(
                "gift_uuid" to gift["uuid"], "gifts" to listOf(gift),
                "is_gift_available" to (gift in call.state.liveGifts),
                "current_live_uuid" to call.state.lives.values.lastOrNull { it["user_uuid"] == user["uuid"] && it["status"] != "ended" }?.get("uuid"),
                "received_gift_quantity" to received.sumOf { it.getIntValue("quantity") },
                "user_sent_counts" to counts.map { mapOf("user_uuid" to it.key, "count" to it.value) },
                "user_uuids" to page(ranked),
                "users" to (listOf(user.getString("uuid")) + ranked).distinct().mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
                "self_sent_count" to received.filter { it["user_uuid"] == me }.sumOf { it.getIntValue("quantity") },
                "self_rank" to (ranked.indexOf(me) + 1).takeIf { it > 0 },
            )
        }

        // One record for each sender and streamer the honour gift went between.
        server.get("/v2/live/leaderboard-honor-guests", login = true) { call ->
            val me = call.user().getString("uuid")
            val honourGift = call.state.constants.getString("honor_guest_gift_uuid")
            val gifts = call.gifts(daily = true, last = call.query("is_last_period") == "1").filter { it["gift_uuid"] == honourGift }
            val records = ranked(gifts) { "${it["user_uuid"]}/${it["to_user_uuid"]}" }.map { (pair, score) ->
                val (sender, streamer) = pair.split('/')
                JSONObject(mapOf("uuid" to pair, "user_uuid" to sender, "streamer_uuid" to streamer, "score" to score))
            }
            val users = records.flatMap { listOf(it.getString("user_uuid"), it.getString("streamer_uuid")) }.distinct()
            mapOf(
                "record_uuids" to page(records.map { it.getString("uuid") }),
                "records" to records,
                "users" to users.mapNotNull { call.state.users[it] }.map { call.seenBy(me, it) },
            )
        }
    }
}
