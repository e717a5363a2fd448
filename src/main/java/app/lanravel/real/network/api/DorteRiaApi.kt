/*
 * Wraps the live-stream hat fight HTTP endpoints as Flows. Each method builds a request from a
 * path with WebUrlBuilder, passes it to SkyHttpClient.request and maps the response body through
 * ResponseParser into a typed value. No state is shared between methods; callers link calls only
 * by the hat fight uuid or room uuid they pass. Calls that change server state map the body to
 * Unit, so callers get only completion or an error.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.image.WebUrlBuilder
import app.dorteria.model.DorteRiaFightModel
import app.lanravel.real.network.request.JsonRequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import hat.Hat
import hat.HatFightSnapshot
import hat.StreamerScoresResult
import net.eldatra.SkyHttpClient

/**
 * 直播帽子大战相关 API
 */
object DorteRiaApi {

    /**
     * 结束帽子大战
     */
    suspend fun closeHatFight(hatFightUuid: String): Flow<Unit> {
        // A DELETE on the single fight resource is what ends the fight.
        val request = WebUrlBuilder.parsePath("/v2/live/hat-fights/$hatFightUuid").deleteRequest()
        return SkyHttpClient.request(request).map { body ->
            ResponseParser.parse(body, Unit::class.java)
        }
    }

    /**
     * 获取指定帽子大战的数据
     */
    suspend fun getHatFightData(hatFightUuid: String): Flow<DorteRiaFightModel> {
        return WebUrlBuilder.parsePath("/v2/live/hat-fights/$hatFightUuid").get().let { request ->
            SkyHttpClient.request(request).map { body ->
                val snapshot = ResponseParser.parseEnvelope(body, HatFightSnapshot::class.java)
                // The envelope's data may be null, and requireNotNull turns that into an
                // IllegalArgumentException inside the flow.
                val data = requireNotNull(snapshot.data)
                // Picks the entry whose uuid equals data.hatFightUuid. For example, with hatFights
                // [A, B] and hatFightUuid "B" this picks B. With duplicate uuids, find takes the
                // first match, and no match throws.
                val hatFight = requireNotNull(data.hatFights.find { it.uuid == data.hatFightUuid })
                // The countdown lives at snapshot level, not on the fight entry, so it is handed
                // to the chosen fight before the model wraps it.
                hatFight.processCountDown(data.countDown)
                DorteRiaFightModel(hatFight)
            }
        }
    }

    /**
     * 获取默认帽子列表
     */
    suspend fun getHatFightDefaultHats(): Flow<List<Hat>> {
        return WebUrlBuilder.parsePath("/v2/live/hat-fights/default-hats").get().let { request ->
            SkyHttpClient.request(request).map { body ->
                val json = ResponseParser.parseOrThrow(body, JSONObject::class.java)
                // The hats array is read back as a JSON string and parsed again with fastjson into
                // Hat objects.
                json.getString("hats").let { 
                    JSON.parseArray(it, Hat::class.java)
                }
            }
        }
    }

    /**
     * 查询帽子大战比分
     */
    suspend fun getHatFightScores(hatFightUuid: String): Flow<StreamerScoresResult> {
        return WebUrlBuilder.parsePath("/v2/live/hat-fights/$hatFightUuid/scores").get().let { request ->
            SkyHttpClient.request(request).map { body ->
                ResponseParser.parseOrThrow(body, StreamerScoresResult::class.java)
            }
        }
    }

    /**
     * 获取房间的帽子大战时长配置
     */
    suspend fun getHatFightSetting(roomUuid: String): Flow<Long> {
        return WebUrlBuilder.parsePath("/v2/live/rooms/$roomUuid/hat-fight-settings").get().let { request ->
            SkyHttpClient.request(request).map { body ->
                ResponseParser.parseOrThrow(body, JSONObject::class.java).getLong("hat_fight_duration")
            }
        }
    }

    /**
     * 开启帽子大战
     */
    suspend fun startHatFight(): Flow<Unit> {
        // The form POST carries no parameters or uuid, so the result is just success or failure.
        return WebUrlBuilder.parsePath("/v2/live/hat-fights").postForm().let { request ->
            SkyHttpClient.request(request).map { body ->
                ResponseParser.parse(body, Unit::class.java)
            }
        }
    }

    /**
     * 更新房间的帽子大战时长配置
     */
    suspend fun updateHatFightSettingDuration(roomUuid: String, duration: Long): Flow<Unit> {
        val params = JsonRequestParams()
        // This key is the same one getHatFightSetting reads, so a saved duration comes back
        // unchanged.
        params.put("hat_fight_duration", duration)
        return WebUrlBuilder.parsePath("/v2/live/rooms/$roomUuid/hat-fight-settings")
            .postWithBody(params.toJSONString()).let { request ->
                SkyHttpClient.request(request).map { body ->
                    ResponseParser.parse(body, Unit::class.java)
                }
            }
    }
}
