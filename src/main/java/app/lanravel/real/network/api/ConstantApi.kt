/*
 * Fetches the app's constants with a GET to /v1/constants and maps each response from the returned
 * flow into an AppConfig through ResponseParser.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.config2.AppConfig
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.image.WebUrlBuilder

object ConstantApi {
    suspend fun fetchConstants(): Flow<AppConfig> {
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/constants")
                .get()
        ).map { ResponseParser.parse(it, AppConfig::class.java) }
    }
}
