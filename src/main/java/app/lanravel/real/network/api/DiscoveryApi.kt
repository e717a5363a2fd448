/*
 * Requests recommended users with a GET to /v1/discovery/users, sending cursor as a form
 * parameter, and parses each response from the flow into a RecommendResponse.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import responses.RecommendResponse
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.net.request.FormParams
import app.image.WebUrlBuilder

object DiscoveryApi {
    suspend fun fetchUsers(cursor: String?): Flow<RecommendResponse> {
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/discovery/users")
                .setParams(FormParams().apply { put("cursor", cursor) })
                .get()
        ).map { ResponseParser.parse(it, RecommendResponse::class.java) }
    }
}
