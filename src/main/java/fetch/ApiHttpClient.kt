package fetch

import api.ResponseParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient
import okhttp3.Request

/**
 * Sends a request through SkyHttpClient and emits the envelope's data as JSON text (null when the
 * envelope has none); a failure code throws.
 */
object ApiHttpClient {
    suspend fun request(request: Request): Flow<String> =
        SkyHttpClient.request(request).map { ResponseParser.parse(it, String::class.java) }
}
