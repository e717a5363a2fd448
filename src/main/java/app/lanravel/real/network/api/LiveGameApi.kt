/*
 * Wraps the live-game HTTP endpoints for ending, starting and listing game rounds, fetching a
 * live's games and sending game props. Each method builds a request with WebUrlBuilder, sends it
 * through SkyHttpClient.request and maps every response with one ResponseParser.default call. The
 * object holds no state, so calls need no set order.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import app.game.Game
import app.game.GameList
import app.game.GameRoundList
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.net.request.FormParams
import api.ResponseParser
import app.belmenex.SendProp
import app.image.WebUrlBuilder

object LiveGameApi {

    /**
     * Sends a DELETE to the round's own path, and the reply is read with parseEnvelope into Unit.
     */
    suspend fun endGameRound(gameRoundUuid: String): Flow<Unit> = SkyHttpClient.request(
        WebUrlBuilder
            .parsePath("/v2/live/game-rounds/${gameRoundUuid}")
            .deleteRequest()
    ).map { ResponseParser.default.parseEnvelope(it, Unit::class.java) }

    /**
     * The JSON body carries only game_uuid, and the reply goes through checkResponse instead of
     * being parsed into a model.
     */
    suspend fun startGame(gameUuid: String): Flow<Unit> = JsonRequestParams().apply {
        put("game_uuid", gameUuid)
    }.let {
        SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v2/live/game-rounds")
                .postWithBody(it.toJSONString())
        ).map { ResponseParser.default.checkResponse(it, Unit::class.java) }
    }

    suspend fun getGameRoundsBatch(gameUuids: Array<String>): Flow<GameRoundList> = SkyHttpClient.request(
        WebUrlBuilder
            .parsePath("/v2/live/game-rounds/batch")
            .setParams(
                FormParams().apply {
                    // toSet drops repeated uuids and keeps first-seen order, so ["a","b","a"] is
                    // sent as "a,b".
                    put("uuids", gameUuids.toSet().joinToString(","))
                }
            ).get()
    ).map { ResponseParser.default.parseOrThrow(it, GameRoundList::class.java) }

    suspend fun getLiveGames(liveUuid: String): Flow<List<Game>> = SkyHttpClient.request(
        WebUrlBuilder
            .parsePath("/v1/lives/$liveUuid/available-games")
            .get()
    ).map {
        val gameList = ResponseParser.default.parseOrThrow(it, GameList::class.java)
        // Keep the order given by the page list, dropping uuids without a matching game
        val gamesByUuid = gameList.games.associateBy { game -> game.uuid }
        gameList.page.list.mapNotNull { uuid -> gamesByUuid[uuid] }
    }

    suspend fun sendGameProp(
        gameRoundUuid: String,
        mgGameId: Long,
        mgRoomId: String,
        sendModel: SendProp,
    ): Flow<Unit> = JsonRequestParams().apply {
        put("live_game_round_uuid", gameRoundUuid)
        // The game id goes out as its decimal string, while quantity, to_uids and value are put as
        // they are.
        put("mg_id", mgGameId.toString())
        put("room_id", mgRoomId)
        put("cmd", sendModel.prop.cmdUid)
        put("quantity", sendModel.quantity)
        put("to_uids", sendModel.toUserUuids)
        put("value", sendModel.prop.value)
    }.let {
        SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v2/game-vendors/sud/create-order")
                .postWithBody(it.toJSONString())
        ).map { ResponseParser.default.checkResponse(it, Unit::class.java) }
    }

}
