/*
 * When a watched operation times out, closes the socket so any I/O blocked on it ends, and logs
 * close failures. The timeout is reported as a SocketTimeoutException that carries any cause.
 */
package io.buffer

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketAsyncTimeout(
    private val socket: Socket,
) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        cause?.let { ioe.initCause(it) }
        return ioe
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            LogProvider.get().log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        } catch (e: AssertionError) {
            // Only the Android getsockname AssertionError is logged and swallowed; any other is
            // rethrown.
            if (!SocketUtil.isAndroidGetsocknameError(e)) throw e
            LogProvider.get().log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        }
    }
}
