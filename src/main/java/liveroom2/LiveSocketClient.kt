/*
 * Wraps a WebSocketClient and passes its state changes and payload messages to a Callback, with
 * the "1" prefix stripped from each payload. connect opens the socket and registers a
 * network-connected listener that forces an immediate reconnect. stop closes the socket and
 * removes that same listener.
 */
package liveroom2

import app.session.NetworkMonitor
import websocket.WebSocketClient
import websocket.Listener

internal class LiveSocketClient(private val callBack: Callback) : Listener {

    private val socket = WebSocketClient().apply {
        setWebSocketListener(this@LiveSocketClient)
    }
    /**
     * This is kept as one stored lambda, so removeConnectedListener in stop gets the same
     * reference that connect registered.
     */
    private val disconnectAction: () -> Unit = {
        socket.reconnectImmediately()
    }

    fun connect(wsUrl: String) {
        socket.connectTo(wsUrl)
        NetworkMonitor.instance.addConnectedListener(disconnectAction)
    }

    override fun onStateChanged(state: WebSocketClient.State) {
        callBack.onState(state)
    }

    override fun onMessage(message: String) {
        // Only messages prefixed with "1" carry a JSON payload
        if (message.startsWith("1")) {
            val jsonMessage = message.substring(1)
            callBack.onJsonMessage(jsonMessage)
        }
    }

    fun stop() {
        socket.close()
        NetworkMonitor.instance.removeConnectedListener(disconnectAction)
    }

    fun reconnect() {
        socket.reconnectImmediately()
    }

    internal interface Callback {
        fun onState(state: WebSocketClient.State)
        fun onJsonMessage(jsonMessage: String)
    }
}
