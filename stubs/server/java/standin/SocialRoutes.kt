package standin

import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError

/**
 * What the social screens ask for beside the profile, chat and follow routes: a user as the live
 * part of the profile shows them (not in a room: no room role).
 */
object SocialRoutes : StandInServer.RouteSet {
    override fun register(server: StandInServer) {
        server.get("/v1/lives/users/{user}", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.state.users[call.params.getValue("user")] ?: throw ApiError(404, "用户不存在")
            mapOf("user_uuid" to user["uuid"], "users" to listOf(call.seenBy(me, user)))
        }
    }
}
