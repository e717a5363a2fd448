/*
 * Sends the query as the GET parameter q to /v1/search and emits each response parsed into
 * SearchResponse. Parse failures surface only when the flow is collected.
 */
package app.lanravel.real.network.api

import app.net.request.FormParams
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import api.ResponseParser
import search.SearchResponse
import app.image.WebUrlBuilder

object SearchApi {

    suspend fun search(query: String): Flow<SearchResponse> {
        val formParams = FormParams()
        formParams.addString("q", query)
        val request = WebUrlBuilder.parsePath("/v1/search")
            .setParams(formParams)
            .get()
        return SkyHttpClient.request(request).map {
            ResponseParser.parseOrThrow(it, SearchResponse::class.java)
        }
    }
}
