package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.LiveRoomRoutes.broadcast
import standin.LiveRoomRoutes.requirePermission
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.WalletRoutes.balance
import standin.WalletRoutes.book

/**
 * Games played with the game vendor's engine ([LiveRoomState.games], each with its vendor, context,
 * sud_mg_id and the prices of its tools, "tool_prices": id and keys): a game by uuid, the vendor's
 * login for one of them, which gives the user a one-time code and the game room (the live's, when
 * played from one), the rounds a host plays in a live ([ServerState.gameRounds]; the room hears of a
 * start or an end as "live_update"), and tools bought in a round for keys, which the room hears of
 * as "game_sud_order_success".
 */
object GameRoutes : StandInServer.RouteSet {
    /** The vendor's id of Rich man (monopoly), whose tools the monopoly prices are. */
    private const val MONOPOLY_MG_ID = "1704460412809043970"

    private fun ServerState.game(uuid: Any?) = liveRoom.games.firstOrNull { it["uuid"] == uuid } ?: throw ApiError(404, "游戏不存在")

    private fun toolPrices(game: JSONObject?): List<JSONObject> = game?.getJSONArray("tool_prices")?.toJavaList(JSONObject::class.java).orEmpty()

    override fun register(server: StandInServer) {
        server.get("/v2/games/{game}", login = true) { call ->
            val game = call.state.game(call.params["game"])
            mapOf("game_uuid" to game["uuid"], "games" to listOf(game))
        }

        server.post("/v2/game-vendors/sud/login", login = true) { call ->
            val mgId = call.json.getString("mg_id")
            if (call.state.liveRoom.games.none { it["sud_mg_id"] == mgId }) throw ApiError(404, "游戏不存在")
            val liveUuid = call.json.getString("from_live_uuid")
            mapOf("code" to UUID.randomUUID().toString(), "room_id" to (liveUuid ?: "$mgId-${call.user()["uuid"]}"))
        }

        // The host's live on now starts a round of a game, unless it plays something already.
        server.post("/v2/live/game-rounds", login = true) { call ->
            val me = call.user()["uuid"]
            val live = call.state.lives.values.lastOrNull { it["user_uuid"] == me && it["status"] != "ended" } ?: throw ApiError(404, "直播不存在")
            val game = call.state.game(call.json.getString("game_uuid"))
            if (listOf("current_game_round_uuid", "current_pk_uuid", "current_hat_fight_uuid").any { live[it] != null }) throw ApiError(10, "直播正在玩法中")
            val round = JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "live_uuid" to live["uuid"], "game_uuid" to game["uuid"],
                "start_time" to System.currentTimeMillis(),
            ))
            call.state.gameRounds[round.getString("uuid")] = round
            live["current_game_round_uuid"] = round["uuid"]
            broadcast(live.getString("uuid"), "live_update", null)
            round
        }

        server.get("/v2/live/game-rounds/batch", login = true) { call ->
            val rounds = call.query("uuids").orEmpty().split(',').mapNotNull { call.state.gameRounds[it] }
            mapOf("game_rounds" to rounds, "games" to call.state.liveRoom.games.filter { game -> rounds.any { it["game_uuid"] == game["uuid"] } })
        }

        server.delete("/v2/live/game-rounds/{round}", login = true) { call ->
            val round = call.state.gameRounds[call.params["round"]] ?: throw ApiError(404, "游戏不存在")
            val live = call.state.lives.getValue(round.getString("live_uuid"))
            call.requirePermission(live, "end_game_round")
            round.putIfAbsent("end_time", System.currentTimeMillis())
            if (live["current_game_round_uuid"] == round["uuid"]) live.remove("current_game_round_uuid")
            broadcast(live.getString("uuid"), "live_update", null)
            null
        }

        server.get("/v2/game-vendors/sud/monopoly-tool-prices", login = true) { call ->
            call.user()
            mapOf("tool_prices" to toolPrices(call.state.liveRoom.games.firstOrNull { it["sud_mg_id"] == MONOPOLY_MG_ID }))
        }

        // A tool bought in a round on now: its price in keys for each one sent to each player.
        server.post("/v2/game-vendors/sud/create-order", login = true) { call ->
            val me = call.user()
            val meUuid = me.getString("uuid")
            val round = call.state.gameRounds[call.json.getString("live_game_round_uuid")]?.takeIf { it["end_time"] == null }
                ?: throw ApiError(404, "游戏已结束")
            val game = call.state.game(round["game_uuid"])
            val cmd = call.json.getString("cmd")
            val price = toolPrices(game).firstOrNull { it["id"] == cmd }?.getLongValue("keys") ?: throw ApiError(404, "道具不存在")
            val quantity = call.json.getIntValue("quantity")
            val to = call.json.getJSONArray("to_uids")?.toJavaList(String::class.java).orEmpty()
            if (quantity <= 0 || to.isEmpty() || to.any { it !in call.state.users }) throw ApiError(10, "请选择玩家")
            val cost = price * quantity * to.size
            if (call.balance(meUuid, "key") < cost) throw ApiError(7, "钥匙不足，请充值")
            call.book(meUuid, "key", "购买${game["name"]}道具", -cost)
            to.forEach {
                broadcast(round.getString("live_uuid"), "game_sud_order_success", mapOf(
                    "sud_mg_id" to game["sud_mg_id"], "sud_cmd" to cmd, "user" to call.seenBy(meUuid, me), "to_user" to call.state.users[it],
                ))
            }
            null
        }
    }
}
