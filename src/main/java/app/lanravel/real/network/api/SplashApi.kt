/*
 * Requests the splash ad from /v1/splash as a flow, parsing the envelope's data string as JSON and
 * mapping its splash object.
 */
package app.lanravel.real.network.api

import com.alibaba.fastjson.JSON
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.SplashAd
import api.ResponseParser
import app.image.WebUrlBuilder

object SplashApi {

    suspend fun getAd(): Flow<SplashAd?> =
        SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/splash").get()).map {
            // Emits null when data is null or has no splash object.
            ResponseParser.instance.parseEnvelope(it, String::class.java).data?.let { dataStr ->
                JSON.parseObject(dataStr).getJSONObject("splash")?.toJavaObject(SplashAd::class.java)
            }
        }
}
