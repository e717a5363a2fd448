/*
 * Converts a request described by the JS bridge into an HTTP call and returns its response parsed
 * as an ApiResult of String. The method string chooses which builder call to use, and every case
 * other than the five listed, null included, becomes a GET.
 */
package app.lanravel.real.network.api

import api.ApiResult
import api.ResponseParser
import app.image.WebUrlBuilder
import app.net.request.FormParams
import app.jsbridge.JsNetRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient

object JsBridgeApi {
    suspend fun netRequest(jsNetRequest: JsNetRequest): Flow<ApiResult<String>> {
        val params = FormParams()
        // All params are copied here, but only HEAD, GET and form POST use them. DELETE, PUT and
        // PATCH send just the json body.
        for ((key, value) in jsNetRequest.params) params.add(key, value)
        val json = jsNetRequest.json

        val okRequest = when (jsNetRequest.method) {
            "HEAD" -> WebUrlBuilder.parsePath(jsNetRequest.path).setParams(params).headRequest()
            "DELETE" -> WebUrlBuilder.parsePath(jsNetRequest.path).deleteWithBody(json)
            "POST" -> {
                val builder = WebUrlBuilder.parsePath(jsNetRequest.path)
                // A POST with null or empty json sends the params as a form. Otherwise the json
                // becomes the body and the params are dropped.
                if (json.isNullOrEmpty()) builder.setParams(params).postForm()
                else builder.postWithBody(json)
            }
            "PUT" -> WebUrlBuilder.parsePath(jsNetRequest.path).putWithBody(json)
            "PATCH" -> WebUrlBuilder.parsePath(jsNetRequest.path).patchWithBody(json)
            // 其他方法（含 null）按 GET 处理
            else -> WebUrlBuilder.parsePath(jsNetRequest.path).setParams(params).get()
        }
        // Each emitted response is mapped through parseEnvelope as String, so callers receive an
        // ApiResult rather than a bare model.
        return SkyHttpClient.request(okRequest).map { ResponseParser.parseEnvelope(it, String::class.java) }
    }
}
