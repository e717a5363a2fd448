/*
 * Reports the device's OAID to the server with a PATCH to /v1/device whose JSON body holds only
 * the oaid field.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.lanravel.real.network.request.JsonRequestParams
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.image.WebUrlBuilder

/**
 * 设备相关接口
 */
object DeviceApi {
    suspend fun updateOaid(oaid: String?): Flow<Unit> {
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/device")
                .patchWithBody(JsonRequestParams().apply { put("oaid", oaid) }.toJSONString())
        ).map {
            // The envelope is parsed with Void as its payload type and the result is discarded, so
            // the flow emits Unit.
            ResponseParser.parseEnvelope(it, Void::class.java)
            Unit
        }
    }

    /**
     * Delegates to updateOaid with the same argument.
     */
    suspend fun uploadOaid(oaid: String?): Flow<Unit> = updateOaid(oaid)
}
