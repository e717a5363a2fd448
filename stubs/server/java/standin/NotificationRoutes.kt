package standin

import standin.ProfileRoutes.seenBy
import standin.StandInServer.Call

/**
 * The signed-in user's notifications (unlock requests and answers from other users), a page at a
 * time, newest first, the unread counts the home tabs show, and the user's own unlock requests.
 */
object NotificationRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    private fun Call.mine(me: String, type: String) = state.notifications
        .filter { it["user_uuid"] == me && (type == "all" || it["type"] == type) }
        .reversed()

    override fun register(server: StandInServer) {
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
