/*
 * Each call builds a request with WebUrlBuilder, sends it through SkyHttpClient.request, and maps
 * every emitted response through ResponseParser into a result, so nothing is sent until the
 * returned flow is collected. Game lookup picks one game from a selection, prop prices are merged
 * into the local SUD prop catalog, and both public SUD login functions route through one private
 * sudLogin.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import app.game.Game
import app.game.GameSelection
import app.game.MgRoomCode
import app.game.ToolPriceList
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import okhttp3.Response
import api.ResponseParser
import app.belmenex.GameProp
import sud.props.SudPropCatalog
import app.image.WebUrlBuilder

object GameApi {
    suspend fun getGame(gameUuid: String): Flow<Game> {
        return WebUrlBuilder.parsePath("/v2/games/$gameUuid")
            .get()
            .let {
                SkyHttpClient.request(request = it)
            }.map {
                ResponseParser.instance.parse(it, GameSelection::class.java).let { selection ->
                    return@map requireNotNull(selection.games.find {
                        it.uuid == selection.gameUuid
                    })
                }
            }
    }

    suspend fun getRichManProps(): Flow<List<GameProp>> {
        return WebUrlBuilder.parsePath("/v2/game-vendors/sud/monopoly-tool-prices")
            .get()
            .let {
                SkyHttpClient.request(request = it)
            }.map {
                val parsed = ResponseParser.instance.parse(it, ToolPriceList::class.java)
                // If two prices share a cmdId, associateBy keeps the later one.
                val map = parsed.toolPrices.associateBy { it.cmdId }

                // Only local props that have a server price are kept
                return@map SudPropCatalog.localPropModels
                    .mapNotNull {
                        val cmdId = it.cmdUid
                        // Local props with no server price are dropped: with local props A and B
                        // and a price only for A, the result is [A].
                        val value = map[cmdId] ?: return@mapNotNull null
                        it.value = value.keys.toLong();
                        return@mapNotNull it
                    }
            }
    }

    /**
     * 通过游戏ID登录SUD游戏
     * @param mgId 游戏ID
     */
    suspend fun sudLoginByMgId(mgId: Long): Flow<MgRoomCode> {
        return sudLogin(mgId, null)
    }

    /**
     * 通过游戏ID和直播UUID登录SUD游戏
     * @param mgId 游戏ID
     * @param liveUuid 直播UUID
     */
    suspend fun sudLoginByLiveUuid(mgId: Long, liveUuid: String): Flow<MgRoomCode> {
        return sudLogin(mgId, liveUuid)
    }

    /**
     * SUD游戏登录
     * @param mgId 游戏ID
     * @param liveUuid 直播UUID（可选）
     */
    private suspend fun sudLogin(mgId: Long, liveUuid: String?): Flow<MgRoomCode> {
        val params = JsonRequestParams()
        // mg_id is sent as a string, so 42 becomes "42".
        params.put("mg_id", mgId.toString())
        // An empty liveUuid is treated like null, so sudLoginByLiveUuid(id, "") sends the same
        // body as sudLoginByMgId(id).
        if (!liveUuid.isNullOrEmpty()) {
            params.put("from_live_uuid", liveUuid)
        }

        return WebUrlBuilder.parsePath("/v2/game-vendors/sud/login")
            .postWithBody(params.toJSONString())
            .let {
                SkyHttpClient.request(request = it)
            }.map {
                ResponseParser.instance.parse(it, MgRoomCode::class.java)
            }
    }

    private class SudCreateOrderCollector<T>(
        private val collector: FlowCollector<Unit>
    ) : FlowCollector<T> {
        /**
         * The unchecked cast to Response throws ClassCastException for other values, and Unit is
         * emitted only after parseOrThrow returns.
         */
        override suspend fun emit(value: T) {
            ResponseParser.instance.parseOrThrow(value as Response, Unit::class.java)
            collector.emit(Unit)
        }
    }
}
