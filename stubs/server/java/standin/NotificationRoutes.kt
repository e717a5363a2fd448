package standin

import standin.FollowRoutes.userPage
import standin.ProfileRoutes.seenBy
import standin.StandInServer.Call

/**
 * The signed-in user's notifications (unlock requests and answers from other users), a page at a
 * time, newest first, the unread counts the home tabs show, and the user's own unlock requests;
 * the notify tab's lists: who answered my questions and whose I answered, whom I unlocked and who
 * unlocked me, newest first; my question count and how many users tapped my questions.
 */
object NotificationRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    private fun Call.mine(me: String, type: String) = state.notifications
        .filter { it["user_uuid"] == me && (type == "all" || it["type"] == type) }
        .reversed()

    /** The users of the accepted unlocks of [target] with [me] on one side, the other side's, newest first. */
    private fun Call.unlocks(me: String, mine: Boolean, target: String?) = state.unlockRequests.values
        .filter { it["status"] == "accepted" && (target == null || it["target"] == target) && it[if (mine) "user_uuid" else "to_user_uuid"] == me }
        .map { it.getString(if (mine) "to_user_uuid" else "user_uuid") }.reversed().distinct()

    override fun register(server: StandInServer) {
        server.get("/v1/user/questions/count", login = true) { call ->
            mapOf("count" to call.state.questions[call.user().getString("uuid")].orEmpty().size)
        }

        server.get("/v1/notifications/question-stats", login = true) { call ->
            val me = call.user().getString("uuid")
            mapOf("questions" to call.state.taps.filter { it["to_user_uuid"] == me && it["source"] == "questions" }
                .map { it["user_uuid"] }.distinct().size)
        }

        // Who answered my questions, and whose questions I answered.
        server.get("/v1/user/answerers", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.state.questionnaires.filter { it["to_user_uuid"] == me }.map { it.getString("user_uuid") }.reversed().distinct())
        }

        server.get("/v1/user/questioners", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.state.questionnaires.filter { it["user_uuid"] == me }.map { it.getString("to_user_uuid") }.reversed().distinct())
        }

        server.get("/v1/user/unlocked", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.unlocks(me, mine = true, target = call.query("target")))
        }

        server.get("/v1/user/unlocked_by_others", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.unlocks(me, mine = false, target = call.query("target")))
        }

        server.get("/v1/notifications/unread-count", login = true) { call ->
            val me = call.user().getString("uuid")
            val unread = call.mine(me, "all").filter { it["read"] != true }
            mapOf(
                "answer_count" to unread.count { it["type"] == "answer" },
                "unlock_count" to unread.count { it["type"] == "unlock" },
                "chat_count" to call.state.threads.values.sumOf { it.unread[me] ?: 0 },
            )
        }

        // A page is read once it has been served.
        server.get("/v1/notifications", login = true) { call ->
            val me = call.user().getString("uuid")
            val all = call.mine(me, call.query("type") ?: "all")
            val offset = call.query("cursor")?.toIntOrNull() ?: 0
            val page = all.drop(offset).take(PAGE_SIZE)
            val hasMore = offset + page.size < all.size
            val answer = mapOf(
                "notification_uuids" to mapOf(
                    "list" to page.map { it["uuid"] },
                    "cursor" to if (hasMore) (offset + page.size).toString() else null,
                    "has_more" to hasMore,
                ),
                "notifications" to page.map { n -> n.filterKeys { it != "read" && it != "type" } },
                "unlock_requests" to page.mapNotNull { call.state.unlockRequests[it["unlock_request_uuid"]] },
                "users" to page.mapNotNull { call.state.users[it["from_user_uuid"]] }.distinct()
                    .map { call.seenBy(me, it) },
            )
            page.forEach { it["read"] = true }
            answer
        }

        // The user's own requests to unlock another user's chat or secrets, by target and status.
        server.get("/v1/user/unlock-requests/to-user/{user}", login = true) { call ->
            val me = call.user().getString("uuid")
            val targets = call.query("targets")?.split(',').orEmpty()
            val status = call.query("status")
            val requests = call.state.unlockRequests.values.filter {
                it["user_uuid"] == me && it["to_user_uuid"] == call.params["user"] &&
                    it["target"] in targets && (status == null || it["status"] == status)
            }
            mapOf("requests" to requests, "cursor" to null)
        }
    }
}
