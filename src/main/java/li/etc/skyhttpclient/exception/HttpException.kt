/*
 * Reports a failed HTTP call as an IOException tagged with a type. The first type is an error
 * status response, carrying its code and body. The second is an execution I/O failure, which wraps
 * the cause and has code 0. Instances are built only through the two companion factories.
 */
package li.etc.skyhttpclient.exception

import java.io.IOException

class HttpException : IOException {

    val type: Int
    val code: Int
    var responseBody: String? = null

    private constructor(
        type: Int,
        code: Int,
        message: String?,
        responseBody: String?
    ) : super(message) {
        this.type = type
        this.code = code
        this.responseBody = responseBody
    }

    private constructor(
        type: Int,
        throwable: Throwable
    ) : super(throwable) {
        this.type = type
        this.code = 0
    }

    companion object {

        const val TYPE_EXECUTE_IO_ERROR = 10
        const val TYPE_HTTP_CODE_ERROR = 20

        @JvmStatic
        fun createHttpException(
            code: Int,
            message: String,
            responseBody: String?
        ): HttpException {
            // For example, code 404 with message Not Found gives the exception message "HTTP 404
            // Not Found".
            return HttpException(TYPE_HTTP_CODE_ERROR, code, "HTTP $code $message", responseBody)
        }

        @JvmStatic
        fun createIOException(throwable: Throwable): HttpException {
            return HttpException(TYPE_EXECUTE_IO_ERROR, throwable)
        }

    }
}
