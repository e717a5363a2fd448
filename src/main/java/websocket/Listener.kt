/*
 * Receives connection state changes and decoded string messages from a WebSocketClient.
 */
package websocket

/**********************************************************
 * 文件路径：websocket.Listener
 **********************************************************/
interface Listener {
    fun onStateChanged(state: WebSocketClient.State)

    fun onMessage(message: String)
}
