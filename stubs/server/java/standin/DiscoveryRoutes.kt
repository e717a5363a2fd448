package standin

import standin.ProfileRoutes.addPostedUser
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError

/**
 * The discovery feed: every other user the signed-in user has neither blocked nor skipped, of the
 * genders the user's settings ask for, a page at a time (after the cursor's user), each with the
 * user's questions; and skipping a user (a dislike). While the server asks for a number of one's
 * own questions first (the constant minimum_questions_for_discovery_ab_test), a user with fewer
 * gets code 5.
 */
object DiscoveryRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 10

    override fun register(server: StandInServer) {
        server.get("/v1/discovery/users", login = true) { call ->
            val me = call.user().getString("uuid")
            call.state.constants.getInteger("minimum_questions_for_discovery_ab_test")?.let { minimum ->
                if (call.state.questions[me].orEmpty().size < minimum) throw ApiError(5, "请先定制你的问答")
            }
            val hidden = call.state.blocks[me].orEmpty() + call.state.dislikes[me].orEmpty()
            val genders = call.state.userSettings[me]?.getJSONArray("target_user_genders")
            val all = call.state.users.values.filter {
                it["uuid"] != me && it["uuid"] !in hidden && it["name"] != null &&
                    (genders == null || it["gender"] == null || it["gender"] in genders)
            }
            // The cursor is the last user given: the next page starts after that user, however many
            // were skipped since.
            val order = call.state.users.keys.toList()
            val after = call.query("cursor")?.let(order::indexOf) ?: -1
            val rest = all.filter { order.indexOf(it.getString("uuid")) > after }
            val page = rest.take(PAGE_SIZE)
            val hasMore = page.size < rest.size
            val questions = page.associate { it.getString("uuid") to call.state.questions[it.getString("uuid")].orEmpty() }
            mapOf(
                "user_uuids" to mapOf(
                    "list" to page.map { it["uuid"] },
                    "cursor" to if (hasMore) page.last()["uuid"] else null,
                    "has_more" to hasMore,
                ),
                "users" to page.map { call.seenBy(me, it) },
                "questions" to questions.values.flatten(),
                "user_question_uuids" to questions.mapValues { (_, list) -> list.map { it["uuid"] } },
            )
        }

        // A skipped user leaves the feed for good.
        server.post("/v1/user/dislikes", login = true) { call -> call.addPostedUser(call.state.dislikes) }
    }
}
