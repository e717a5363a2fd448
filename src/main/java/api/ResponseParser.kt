/*
 * Turns an OkHttp response into an ApiResult envelope and offers typed views of its data. Every
 * entry point funnels into parseEnvelope(response, type), which picks a body decoding from the
 * codec header, builds the envelope and maps failures through ApiResponseException factories. The
 * other methods differ only in how a missing data value or a failure reaches the caller.
 */
package api

import android.util.Base64
import app.lanravel.real.network.exception.ApiResponseException
import okhttp3.Response
import util.gzip.GzipDecoder
import java.net.SocketTimeoutException

internal object ResponseParser {
    /**
     * Both accessors return the same singleton object, so either can be used interchangeably.
     */
    val instance: ResponseParser get() = this
    val default: ResponseParser get() = this

    /**
     * The envelope's data as the caller's type, which is null when the envelope carries none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(response: Response, type: Class<T>): T {
        return parseEnvelope(response, type).data as T
    }

    /**
     * A null result means either a failure reported as ApiResponseException or an envelope without
     * data, and the caller cannot tell the two apart.
     */
    fun <T> parseOrNull(response: Response, type: Class<T>): T? = try {
        parseEnvelope(response, type).data
    } catch (e: ApiResponseException) {
        null
    }

    fun <T> parseOrThrow(response: Response, type: Class<T>): T {
        val result = parseEnvelope(response, type)
        // Unlike parse, a null data value becomes an exception carrying the envelope's code and
        // message.
        return result.data ?: throw ApiResponseException.dataNull(result.code, result.message)
    }

    inline fun <reified T> parseOrThrow(response: Response): T = parseOrThrow(response, T::class.java)

    inline fun <reified T> parseEnvelope(response: Response): ApiResult<T> = parseEnvelope(response, T::class.java)

    @JvmName("parseReceiver")
    fun <T> Response.parse(type: Class<T>): T = parse(this, type)

    @JvmName("parseReceiverEnvelope")
    fun <T> Response.parseEnvelope(type: Class<T>): ApiResult<T> = parseEnvelope(this, type)

    /**
     * Only checks the envelope: a failure code or an unreadable body throws.
     */
    fun <T> checkResponse(response: Response, type: Class<T>) {
        parseEnvelope(response, type)
    }

    fun <T> parseEnvelope(response: Response, type: Class<T>): ApiResult<T> {
        // A missing body is thrown before the try block, so it is not wrapped as an ioError.
        val body = response.body ?: throw ApiResponseException.responseBodyNull()
        return try {
            // The codec header selects plain text (0), natively decoded gzip (1) or Base64-wrapped natively decoded gzip (2).
            val codec = response.header("X-Imperio-Codec")?.toIntOrNull() ?: 0
            val jsonString = when (codec) {
                0 -> body.string()
                1 -> GzipDecoder.decompress(li.etc.c.p.T.d(body.bytes()))
                2 -> GzipDecoder.decompress(li.etc.c.p.T.d(Base64.decode(body.bytes(), Base64.NO_WRAP)))
                else -> ""
            }
            ApiResult.create(jsonString, type)!!
        } catch (e: ApiResponseException) {
            throw e
        } catch (e: SocketTimeoutException) {
            throw ApiResponseException.timeout(e)
        } catch (e: Throwable) {
            throw ApiResponseException.ioError(e)
        }
    }
}
