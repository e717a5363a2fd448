package standin

import java.util.UUID
import standin.StandInServer.ApiError

/**
 * Games played with the game vendor's engine ([LiveRoomState.games], each with its vendor, context
 * and sud_mg_id): a game by uuid, and the vendor's login for one of them, which gives the user a
 * one-time code and the game room (the live's, when played from one).
 */
object GameRoutes : StandInServer.RouteSet {
    override fun register(server: StandInServer) {
        server.get("/v2/games/{game}", login = true) { call ->
            val game = call.state.liveRoom.games.firstOrNull { it["uuid"] == call.params["game"] } ?: throw ApiError(404, "游戏不存在")
            mapOf("game_uuid" to game["uuid"], "games" to listOf(game))
        }

        server.post("/v2/game-vendors/sud/login", login = true) { call ->
            val mgId = call.json.getString("mg_id")
            if (call.state.liveRoom.games.none { it["sud_mg_id"] == mgId }) throw ApiError(404, "游戏不存在")
            val liveUuid = call.json.getString("from_live_uuid")
            mapOf("code" to UUID.randomUUID().toString(), "room_id" to (liveUuid ?: "$mgId-${call.user()["uuid"]}"))
        }
    }
}
