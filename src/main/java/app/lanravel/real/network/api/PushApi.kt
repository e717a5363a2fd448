/*
 * Registers a device's push token with the backend for one of four vendor channels. Each function
 * puts the token in a JSON body under the key "token" and posts it to that vendor's device-tokens
 * path. It then maps each response from the returned Flow through the envelope parser, with Unit
 * as the payload type.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.image.WebUrlBuilder
import app.lanravel.real.network.request.JsonRequestParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient

/**
 * Push-related APIs
 */
object PushApi {

    suspend fun registerHuawei(regId: String): Flow<Unit> {
        val params = JsonRequestParams()
        params["token"] = regId
        val request = WebUrlBuilder.parsePath("/v1/push/huawei/device-tokens")
            .postWithBody(params.toJSONString())
        // The parsing inside map runs only when the caller collects the returned Flow, once for
        // each response emitted.
        return SkyHttpClient.request(request).map {
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }

    suspend fun registerOppo(regId: String): Flow<Unit> {
        val params = JsonRequestParams()
        params["token"] = regId
        // Same request shape as registerHuawei; only the vendor segment of the path differs.
        val request = WebUrlBuilder.parsePath("/v1/push/oppo/device-tokens")
            .postWithBody(params.toJSONString())
        return SkyHttpClient.request(request).map {
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }

    suspend fun registerVivo(regId: String): Flow<Unit> {
        val params = JsonRequestParams()
        params["token"] = regId
        // Identical to the other registrations except for the vivo path segment.
        val request = WebUrlBuilder.parsePath("/v1/push/vivo/device-tokens")
            .postWithBody(params.toJSONString())
        return SkyHttpClient.request(request).map {
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }

    suspend fun registerXiaomi(regId: String): Flow<Unit> {
        val params = JsonRequestParams()
        params["token"] = regId
        // Identical to the other registrations except for the xiaomi path segment.
        val request = WebUrlBuilder.parsePath("/v1/push/xiaomi/device-tokens")
            .postWithBody(params.toJSONString())
        return SkyHttpClient.request(request).map {
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }
}
