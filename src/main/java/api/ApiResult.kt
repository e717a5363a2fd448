package api

import app.lanravel.real.network.exception.ApiResponseException
import com.alibaba.fastjson.JSON

/**
 * The server's envelope `{code, message, data}`; code 0 is success.
 */
class ApiResult<T>(
    val code: Int,
    val message: String?,
    val data: T?,
    /**
     * The server's clock when it answered, in milliseconds (0 when the envelope has none).
     */
    val serverTime: Long = 0,
) {
    companion object {
        /**
         * Parses the envelope; null for an empty text. A code other than 0 throws the server's
         * error with its code, message and raw data. data is read as [type]: String keeps the raw
         * JSON text, Unit and Void carry no payload.
         */
        fun <T> create(json: String, type: Class<T>): ApiResult<T>? {
            if (json.isEmpty()) return null
            val envelope = JSON.parseObject(json) ?: return null
            val code = envelope.getIntValue("code")
            val message = envelope.getString("message")
            val rawData = envelope.getString("data")
            if (code != 0) {
                throw ApiResponseException.failureCodeException(code, message, rawData)
            }
            @Suppress("UNCHECKED_CAST")
            val data: T? = when {
                type == Unit::class.java -> Unit as T
                type == Void::class.java || rawData == null -> null
                type == String::class.java -> rawData as T
                else -> JSON.parseObject(rawData, type)
            }
            return ApiResult(code, message, data, envelope.getLongValue("server_time"))
        }
    }
}
