package standin

import com.alibaba.fastjson.JSONObject
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Other users' profiles as the signed-in user sees them (blocked, followed), blocking, and the
 * taps and visits a profile records.
 */
object ProfileRoutes : StandInServer.RouteSet {

    /** [user] as [viewerUuid] sees it. */
    fun Call.seenBy(viewerUuid: String, user: JSONObject) = JSONObject(user).also {
        val uuid = user.getString("uuid")
        it["is_blocked"] = uuid in state.blocks[viewerUuid].orEmpty()
        it["is_following"] = (viewerUuid to uuid) in state.follows
        it["is_follower"] = (uuid to viewerUuid) in state.follows
        it["following_count"] = state.follows.count { f -> f.first == uuid }
        it["follower_count"] = state.follows.count { f -> f.second == uuid }
        it.putAll(with(UnlockRoutes) { state.unlockState(viewerUuid, uuid) })
    }

    private fun Call.target(): JSONObject =
        state.users[params.getValue("user")] ?: throw ApiError(404, "用户不存在")

    override fun register(server: StandInServer) {
        server.get("/v1/users/{user}", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.target()
            mapOf("user_uuid" to user["uuid"], "users" to listOf(call.seenBy(me, user)))
        }

        server.post("/v1/user/blocks", login = true) { call ->
            val me = call.user().getString("uuid")
            val other = call.json.getString("user_uuid")
            if (other == me || other !in call.state.users) throw ApiError(404, "用户不存在")
            call.state.blocks.getOrPut(me) { mutableSetOf() } += other
            null
        }

        server.delete("/v1/user/blocks/{user}", login = true) { call ->
            call.state.blocks[call.user().getString("uuid")]?.remove(call.params["user"])
            null
        }

        server.post("/v1/users/{user}/taps", login = true) { call ->
            call.user()
            call.target()
            null
        }

        server.put("/v1/users/{user}/viewed", login = true) { call ->
            call.user()
            call.target()
            null
        }
    }
}
