package standin

import com.alibaba.fastjson.JSONObject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import standin.LiveRoomRoutes.seats
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * What a live room loads on entry beside its seats: the session's banners, the streamers' gift
 * tasks (progress counted from the gifts sent to them), the confession on the banner, the
 * first-recharge offers, the free gift a viewer can claim once its period has passed (into the
 * backpack, whose gifts are sent from there), and the games the live can play.
 */
object LiveOfferRoutes : StandInServer.RouteSet {
    /** How long a confession stays on the banner. */
    private val CONFESSION_SHOWN = TimeUnit.MINUTES.toMillis(5)

    private fun startOfToday() = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** [task]'s record: the gifts of the task its streamer received since it started. */
    private fun ServerState.record(task: JSONObject): JSONObject {
        val since = task.getLongValue("start_time")
        val gifts = liveRoom.giftsSent.filter { it["to_user_uuid"] == task["user_uuid"] && it.getLongValue("time") >= since }
        val required = task.getJSONObject("required_gift_quantities")
        val received = task.getJSONArray("gift_uuids").map { it as String }.associateWith { uuid ->
            gifts.filter { it["gift_uuid"] == uuid }.sumOf { it.getIntValue("quantity") }
        }
        return JSONObject(mapOf(
            "uuid" to "record-${task["uuid"]}", "task_uuid" to task["uuid"], "user_uuid" to task["user_uuid"],
            "received_gift_quantities" to received,
            "status" to when {
                received.all { (uuid, count) -> count >= required.getIntValue(uuid) } -> "completed"
                received.values.any { it > 0 } -> "in_progress"
                else -> "not_started"
            },
        ))
    }

    /** Who gave [task]'s streamer the most of its gifts, most first. */
    private fun ServerState.guards(task: JSONObject): List<String> {
        val giftUuids = task.getJSONArray("gift_uuids")
        return liveRoom.giftsSent.filter {
            it["to_user_uuid"] == task["user_uuid"] && it["gift_uuid"] in giftUuids && it.getLongValue("time") >= task.getLongValue("start_time")
        }.groupBy { it.getString("user_uuid") }.entries.sortedByDescending { (_, g) -> g.sumOf { it.getLongValue("score") } }.map { it.key }
    }

    /** The records of [tasks] with the tasks, their gifts and users. */
    private fun Call.taskRecords(me: String, tasks: List<JSONObject>, users: List<String>) = mapOf(
        "record_uuids" to mapOf("list" to tasks.map { "record-${it["uuid"]}" }, "cursor" to null, "has_more" to false),
        "records" to tasks.map { state.record(it) },
        "tasks" to tasks,
        "gifts" to state.liveGifts.filter { gift -> tasks.any { gift["uuid"] in it.getJSONArray("gift_uuids") } },
        "users" to users.distinct().mapNotNull { state.users[it] }.map { seenBy(me, it) },
    )

    /** The gift a viewer can claim for free, its period in seconds ("free_period") and claims a day ("free_daily_count"). */
    private fun ServerState.freeGift() = liveGifts.firstOrNull { it.getIntValue("free_period") > 0 }

    override fun register(server: StandInServer) {
        server.get("/v1/lives/session/banners", login = true) { call ->
            mapOf(
                "a_banners" to call.state.liveRoom.sessionBanners.filter { it["size"] == "a" },
                "b_banners" to call.state.liveRoom.sessionBanners.filter { it["size"] == "b" },
            )
        }

        // The gift tasks of the live's seated streamers.
        server.get("/v1/lives/{live}/streamers/gift-task-records", login = true) { call ->
            val live = call.state.lives[call.params["live"]] ?: throw ApiError(404, "直播不存在")
            val seated = call.state.seats(live).keys
            val tasks = call.state.liveRoom.giftTasks.filter { it["user_uuid"] in seated }
            val guards = tasks.mapNotNull { task -> call.state.guards(task).firstOrNull()?.let { task.getString("user_uuid") to it } }
            call.taskRecords(call.user().getString("uuid"), tasks, tasks.map { it.getString("user_uuid") } + guards.map { it.second }) +
                mapOf("streamer_topmost_guard_users" to guards.map { mapOf("streamer_uuid" to it.first, "user_uuid" to it.second) })
        }

        // One streamer's gift tasks, with who gave most to each.
        server.get("/v1/lives/streamers/{user}/gift-task-records", login = true) { call ->
            val uuid = call.state.users[call.params["user"]]?.getString("uuid") ?: throw ApiError(404, "用户不存在")
            val tasks = call.state.liveRoom.giftTasks.filter { it["user_uuid"] == uuid }
            val boards = tasks.map { it to call.state.guards(it) }
            call.taskRecords(call.user().getString("uuid"), tasks, listOf(uuid) + boards.flatMap { it.second }) + mapOf(
                "user_uuid" to uuid,
                "topmost_guard_user_uuid" to boards.flatMap { it.second }.firstOrNull(),
                "task_guard_leaderboards" to boards.map { (task, guards) -> mapOf("task_uuid" to task["uuid"], "user_uuids" to guards) },
            )
        }

        // The latest confession (a gift sent with a confession text) while it is shown.
        server.get("/a2023/live_confession/item", login = true) { call ->
            val me = call.user().getString("uuid")
            val now = System.currentTimeMillis()
            call.state.liveRoom.giftsSent.lastOrNull { it["confession_text"] != null && it.getLongValue("time") + CONFESSION_SHOWN > now }?.let {
                mapOf(
                    "item" to mapOf(
                        "user_uuid" to it["user_uuid"], "to_user_uuid" to it["to_user_uuid"], "value" to it["score"],
                        "expire_time" to it.getLongValue("time") + CONFESSION_SHOWN,
                    ),
                    "users" to listOf(it["user_uuid"], it["to_user_uuid"]).mapNotNull { u -> call.state.users[u] }.map { u -> call.seenBy(me, u) },
                )
            }
        }

        // The first-recharge offers (products marked "first_recharge"), each until the user bought
        // it; with none, an empty list.
        server.get("/a2023/live-recharge/items", login = true) { call ->
            val me = call.user().getString("uuid")
            val offers = call.state.products.filter { it.getBooleanValue("first_recharge") }
            val bought = call.state.creditedOrders.mapNotNull { WeChatPayBilling.order(it) }.filter { it.userUuid == me }.map { it.productUuid }
            mapOf("items" to offers.map {
                mapOf(
                    "uuid" to it["uuid"], "image_uuid" to it["image_uuid"], "product_uuid" to it["uuid"],
                    "available" to (it["uuid"] !in bought),
                )
            })
        }

        // A viewer's free gift: claimable once its period has passed since the last claim (or since
        // first asked today), a number of times a day.
        server.get("/v1/user/live/free-gift", login = true) { call ->
            val me = call.user().getString("uuid")
            val gift = call.state.freeGift() ?: return@get null
            val today = call.state.liveRoom.freeGiftClaims[me].orEmpty().count { it >= startOfToday() }
            call.state.liveRoom.freeGiftWaitFrom.putIfAbsent(me, System.currentTimeMillis())
            mapOf(
                "gift_uuid" to gift["uuid"], "gift_count" to today,
                "gift_available_count" to (gift.getIntValue("free_daily_count") - today).coerceAtLeast(0),
                "gift_period" to gift.getIntValue("free_period"), "gifts" to listOf(gift),
            )
        }

        server.postRefusable("/v1/user/live/free-gift") { call ->
            val me = call.user().getString("uuid")
            val gift = call.state.freeGift()?.takeIf { it["uuid"] == call.json.getString("gift_uuid") } ?: throw ApiError(404, "礼物不存在")
            val claims = call.state.liveRoom.freeGiftClaims.getOrPut(me) { mutableListOf() }
            val now = System.currentTimeMillis()
            if (claims.count { it >= startOfToday() } >= gift.getIntValue("free_daily_count")) throw ApiError(10, "今日已领完")
            val from = claims.lastOrNull() ?: call.state.liveRoom.freeGiftWaitFrom[me] ?: now
            if (now - from < TimeUnit.SECONDS.toMillis(gift.getLongValue("free_period"))) throw ApiError(10, "还没到领取时间")
            claims += now
            val backpack = call.state.liveRoom.backpacks.getOrPut(me) { HashMap() }
            backpack[gift.getString("uuid")] = backpack.getOrDefault(gift.getString("uuid"), 0L) + 1
            null
        }

        // What the user holds: the gifts claimed and not yet sent (no gift boxes are handed out).
        server.get("/v1/user/live/backpack/gifts", login = true) { call ->
            val held = call.state.liveRoom.backpacks[call.user().getString("uuid")].orEmpty().filterValues { it > 0 }
            val gifts = call.state.liveGifts.filter { it["uuid"] in held }
            mapOf(
                "gift_uuids" to mapOf("list" to gifts.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "gifts" to gifts, "gift_counts" to held,
            )
        }

        server.get("/v1/user/live/backpack/gift-boxes", login = true) { call ->
            call.user()
            mapOf("box_uuids" to mapOf("list" to emptyList<String>(), "cursor" to null, "has_more" to false), "boxes" to emptyList<Any>())
        }

        server.get("/v1/lives/{live}/available-games", login = true) { call ->
            call.state.lives[call.params["live"]] ?: throw ApiError(404, "直播不存在")
            val games = call.state.liveRoom.games
            mapOf("game_uuids" to mapOf("list" to games.map { it["uuid"] }, "cursor" to null, "has_more" to false), "games" to games)
        }
    }
}
