package standin

import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Following other users, and the lists of the users one follows and of one's followers, newest
 * first, a page at a time.
 */
object FollowRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    fun Call.userPage(me: String, uuids: List<String>, paged: Boolean = true): Map<String, Any?> {
        val offset = if (paged) query("cursor")?.toIntOrNull() ?: 0 else 0
        val page = uuids.drop(offset).take(PAGE_SIZE)
        val hasMore = paged && offset + page.size < uuids.size
        return mapOf(
            "user_uuids" to mapOf(
                "list" to page,
                "cursor" to if (hasMore) (offset + page.size).toString() else null,
                "has_more" to hasMore,
            ),
            "users" to page.mapNotNull { state.users[it] }.map { seenBy(me, it) },
        )
    }

    private fun Call.followers(me: String) = state.follows.filter { it.second == me }.map { it.first }.reversed()

    override fun register(server: StandInServer) {
        server.post("/v1/user/followings", login = true) { call ->
            val me = call.user().getString("uuid")
            val other = call.json.getString("user_uuid")
            if (other == me || other !in call.state.users) throw ApiError(404, "用户不存在")
            if ((me to other) !in call.state.follows) call.state.follows += me to other
            null
        }

        server.delete("/v1/user/followings/{user}", login = true) { call ->
            call.state.follows.remove(call.user().getString("uuid") to call.params.getValue("user"))
            null
        }

        server.get("/v1/user/followings", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.state.follows.filter { it.first == me }.map { it.second }.reversed())
        }

        server.get("/v1/user/followers", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.followers(me))
        }

        // Without VIP only the newest followers show, with no further pages.
        server.get("/v1/user/followers/preview", login = true) { call ->
            val me = call.user().getString("uuid")
            call.userPage(me, call.followers(me), paged = false)
        }
    }
}
