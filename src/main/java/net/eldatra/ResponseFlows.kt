/*
 * Runs one blocking OkHttp call inside a cold flow and emits the response only when it succeeds
 * while the collector is still active. A socket timeout during call creation or execution is
 * reported to HttpClientManager before the error propagates. Cancellation noticed after execution
 * becomes a CancellationException.
 */
package net.eldatra

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import li.etc.skyhttpclient.exception.HttpException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

/**
 * When closeResponse is true, the response is closed once emit returns, so the collector must read
 * the body inside its collect block.
 */
suspend fun fetchFlow(client: OkHttpClient, request: Request, debug: Boolean = false, closeResponse: Boolean = true): Flow<Response> = flow {
    currentCoroutineContext().ensureActive()
    if (debug) {
        "fetchResponse-$request"
    }
    val call: Call = try {
        client.newCall(request)
    } catch (e: Exception) {
        if (e is SocketTimeoutException) {
            HttpClientManager.onSocketTimeout(client)
        }
        throw e
    }
    val response: Response = try {
        call.execute()
    } catch (e: Exception) {
        if (e is SocketTimeoutException) {
            HttpClientManager.onSocketTimeout(client)
        }
        // A failure that happens after cancellation surfaces as cancellation rather than as an I/O
        // error.
        if (currentCoroutineContext().isActive) {
            throw HttpException.createIOException(e)
        } else {
            if (debug) {
                "fetchResponse is Not Active onExecute-$request"
            }
            throw CancellationException()
        }
    }
    try {
        if (currentCoroutineContext().isActive) {
            if (response.isSuccessful) {
                emit(response)
            } else {
                // A non-2xx response throws with its code, message and body text, and the finally
                // block still closes it.
                throw HttpException.createHttpException(response.code, response.message, response.body?.string())
            }
        } else {
            if (debug) {
                "fetchResponse is Not Active onResponse-$request"
            }
            throw CancellationException()
        }
    } finally {
        if (closeResponse) {
            response.closeQuietly()
        }
    }
}
