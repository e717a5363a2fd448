/*
 * Describes a failed API call by a type, a server code and optional raw data, and can only be
 * built through the companion factories since the constructor is private. Only
 * failureCodeException carries rawData, and only it and dataNull carry a real server code; the
 * other factories use UNKNOWN_API_CODE.
 */
package app.lanravel.real.network.exception

import androidx.annotation.IntDef

import java.net.SocketTimeoutException

import kotlin.jvm.JvmStatic

/**
 * api内容接口异常
 */
class ApiResponseException private constructor(
    @Type val type: Int,
    val code: Int,
    message: String?,
    val rawData: String?
) : Exception(message) {

    companion object {
        const val UNKNOWN_API_CODE = -1

        //responseBody为空
        const val TYPE_RESPONSE_BODY_NULL = 1

        //解析相应出错
        const val TYPE_RESPONSE_IO_ERROR = 2

        //接口data字段为空
        const val TYPE_API_DATA_NULL = 3

        //服务端错误
        const val TYPE_SERVER_ERROR = 4

        //请求参数错误
        const val TYPE_PARAMS_ERROR = 5

        //超时
        const val TYPE_RESPONSE_TIMEOUT = 6

        fun responseBodyNull(): ApiResponseException {
            return ApiResponseException(TYPE_RESPONSE_BODY_NULL, UNKNOWN_API_CODE, null, null)
        }

        /**
         * Keeps only the cause's message; the cause itself is not chained.
         */
        fun ioError(e: Throwable): ApiResponseException {
            return ApiResponseException(TYPE_RESPONSE_IO_ERROR, UNKNOWN_API_CODE, e.message, null)
        }

        fun timeout(e: SocketTimeoutException): ApiResponseException {
            return ApiResponseException(TYPE_RESPONSE_TIMEOUT, UNKNOWN_API_CODE, e.message, null)
        }

        fun paramsError(): ApiResponseException {
            return ApiResponseException(TYPE_PARAMS_ERROR, UNKNOWN_API_CODE, null, null)
        }

        fun dataNull(code: Int, message: String?): ApiResponseException {
            return ApiResponseException(TYPE_API_DATA_NULL, code, message, null)
        }

        /**
         * JvmStatic lets Java callers invoke it without going through Companion.
         */
        @JvmStatic
        fun failureCodeException(
            code: Int,
            message: String?,
            rawData: String?
        ): ApiResponseException {
            return ApiResponseException(TYPE_SERVER_ERROR, code, message, rawData)
        }
    }

    @IntDef(
        TYPE_RESPONSE_BODY_NULL,
        TYPE_RESPONSE_IO_ERROR,
        TYPE_API_DATA_NULL,
        TYPE_SERVER_ERROR,
        TYPE_PARAMS_ERROR,
        TYPE_RESPONSE_TIMEOUT
    )
    annotation class Type

}
