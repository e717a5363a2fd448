/*
 * Keeps one OkHttp WebSocket open to the URL given to connectTo, turns gzip-compressed binary
 * frames into strings for a Listener, and reports each state change to that Listener. A private
 * integer state stops connect from starting a second attempt and tells the failure callback
 * whether a drop was expected. After a failure it schedules a reconnect on UiScope, with a delay
 * that grows with retryCount; onOpen resets the count. disconnect stops the socket and any pending
 * retry but leaves auto-reconnect on, while close turns auto-reconnect off, and nothing here turns
 * it back on.
 */
package websocket

import coroutine.UiScope
import util.gzip.GzipDecoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import app.session.NetworkMonitor

/**********************************************************
 * 文件路径：websocket.WebSocketClient
 **********************************************************/
open class WebSocketClient {
    private var listener: Listener? = null
    private var webSocket: WebSocket? = null
    private var url: String? = null
    /**
     * Number of reconnects scheduled since the last successful open; it picks the backoff delay.
     */
    private var retryCount = 0
    private var reconnectJob: Job? = null

    /**
     * A ping every 50 s keeps the socket alive. A read timeout of 0 disables read timeouts, so an
     * idle socket stays open.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(50 * 1000, TimeUnit.MILLISECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Holds one of the STATE_* constants; the public State values sent to the listener are a
     * separate type.
     */
    private var state: Int = STATE_DISCONNECT
    private var autoReconnect = true

    private val webSocketListener = object : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            state = STATE_CONNECTED
            retryCount = 0
            listener?.onStateChanged(State.Connected)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val header = bytes.get(0)
            // 不支持的数据类型
            if (header != 0x01.toByte()) {
                return
            }

            // 是压缩消息
            if (header == 0x01.toByte()) {
                // 第一个字节是消息类型，之后的字节是压缩数据，需要解压缩
                listener?.onMessage(
                    bytes.substring(1)
                        .toByteArray()
                        .let {
                            GzipDecoder.decompress(it)
                        }
                )
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Failures from a socket that is no longer current, or that arrive after disconnect,
            // are ignored so they cannot start a reconnect.
            if (webSocket !== this@WebSocketClient.webSocket || state == STATE_DISCONNECT) {
                return
            }
            webSocket.cancel()
            webSocket.close(NORMAL_CLOSURE_STATUS, "onFailure close")

            reconnect()
        }
    }

    fun cancelReconnect() {
        reconnectJob?.cancel()
    }

    fun disconnect() {
        cancelReconnect()

        // The state is set before the socket is cancelled so the failure callback from that socket
        // returns early.
        state = STATE_DISCONNECT

        webSocket?.let { ws ->
            ws.cancel()
            // If close is refused, onClosed is called directly with AWAY_STATUS.
            if (!ws.close(NORMAL_CLOSURE_STATUS, "close")) {
                webSocketListener.onClosed(ws, AWAY_STATUS, "unknown close")
            }
        }

        listener?.onStateChanged(State.Disconnect)
    }

    fun connect() {
        cancelReconnect()

        // Does nothing until connectTo has supplied a URL.
        if (url == null) {
            return
        }

        // A call while connecting or connected is a no-op, so repeated calls open only one socket.
        if (state == STATE_CONNECTED || state == STATE_CONNECTING) {
            return
        }

        state = STATE_CONNECTING

        val request = Request.Builder().url(url!!).build()

        webSocket = okHttpClient.newWebSocket(request, webSocketListener)
        listener?.onStateChanged(State.Connecting)
    }

    /**
     * Open so a subclass can change what a scheduled or immediate retry does; by default it calls
     * connect.
     */
    open val reconnectAction: () -> Unit = {
        connect()
    }

    /**
     * Traces: retryCount 1 gives 3 s, 2 to 5 give 5 s (5 matches the first range), 6 and 7 give 10
     * s, 8 to 10 give 20 s, and 0 or above 10 give 30 s.
     */
    private fun getReconnectDelay(): Long {
        return when (retryCount) {
            1 -> 3_000L
            in 2..5 -> 5_000L
            in 5..7 -> 10_000L
            in 8..10 -> 20_000L
            else -> 30_000L
        }
    }

    fun reconnect() {
        if (!autoReconnect) {
            return
        }

        // STATE_WAITING is neither connecting nor connected, so the later connect call goes ahead.
        state = STATE_WAITING

        val networkMonitor = NetworkMonitor.instance
        // Without a network no retry is scheduled and retryCount stays the same, so recovery needs
        // another call such as reconnectImmediately.
        if (!networkMonitor.isConnected) {
            listener?.onStateChanged(State.NetworkUnavailable)
            return
        }

        cancelReconnect()

        // The count goes up before the delay is read, so the first retry waits 3 s.
        ++retryCount
        reconnectJob = UiScope.launch {
            delay(getReconnectDelay())
            // Checks for cancellation again after the delay, so a cancelled job does not call
            // reconnectAction.
            ensureActive()
            reconnectAction()
        }

        listener?.onStateChanged(State.Reconnect(getReconnectDelay()))
    }

    open fun reconnectImmediately() {
        if (!autoReconnect) {
            return
        }

        cancelReconnect()

        // Resetting the count makes the next scheduled backoff start again at 3 s.
        retryCount = 0
        reconnectAction()
    }

    open fun connectTo(url: String) {
        this.url = url
        connect()
    }

    open fun close() {
        autoReconnect = false

        disconnect()
    }

    fun setWebSocketListener(listener: Listener) {
        this.listener = listener
    }

    companion object {
        private const val NORMAL_CLOSURE_STATUS = 1000
        private const val AWAY_STATUS = 1001

        // 内部连接状态
        private const val STATE_CONNECTING = 1
        private const val STATE_CONNECTED = 2
        private const val STATE_WAITING = 3
        private const val STATE_DISCONNECT = 4
    }

    sealed class State {
        // 已连接
        object Connected : State()

        // 正在连接中
        object Connecting : State()

        // 未连接
        object Disconnect : State()

        // 无网络
        object NetworkUnavailable : State()

        // 重连中
        data class Reconnect(val retryDelayTime: Long) : State()
    }
}
