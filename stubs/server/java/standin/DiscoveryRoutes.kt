package standin

import standin.ProfileRoutes.seenBy

/**
 * The discovery feed: every other user the signed-in user has not blocked, a page at a time.
 */
object DiscoveryRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 10

    override fun register(server: StandInServer) {
        server.get("/v1/discovery/users", login = true) { call ->
            val me = call.user().getString("uuid")
            val blocked = call.state.blocks[me].orEmpty()
            val all = call.state.users.values.filter { it["uuid"] != me && it["uuid"] !in blocked && it["name"] != null }
            val offset = call.query("cursor")?.toIntOrNull() ?: 0
            val page = all.drop(offset).take(PAGE_SIZE)
            val hasMore = offset + page.size < all.size
            mapOf(
                "user_uuids" to mapOf(
                    "list" to page.map { it["uuid"] },
                    "cursor" to if (hasMore) (offset + page.size).toString() else null,
                    "has_more" to hasMore,
                ),
                "users" to page.map { call.seenBy(me, it) },
            )
        }
    }
}
