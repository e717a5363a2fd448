/*
 * Flow operators that stop on an upstream error and pass the exception, optionally with a
 * callback, to ApiErrorHandler.
 */
package app.flow

import app.lanravel.real.network.exception.ApiErrorHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

// Upstream errors are handed to ApiErrorHandler; the flow then completes.
fun <T> Flow<T>.catchNetwork(): Flow<T> =
    catch { e -> ApiErrorHandler(e) }

/**
 * Errors thrown downstream of this operator, as in collect, are not caught.
 */
fun <T> Flow<T>.catchNetworkWithCallback(callback: (String) -> Unit): Flow<T> =
    catch { e -> ApiErrorHandler(e, callback) }

fun <T> Flow<T>.catchNetworkWithCodeCallback(callback: (String, Int) -> Unit): Flow<T> =
    catch { e -> ApiErrorHandler(e, callback) }
