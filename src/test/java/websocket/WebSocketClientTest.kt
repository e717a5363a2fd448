/*
 * Connects WebSocketClient to a local test server that answers the socket with one frame echoing
 * the room query parameter. The test checks that onMessage receives that frame as text. Messages
 * go into a blocking queue, so the test thread can wait for a listener call made on another
 * thread.
 */
package websocket

import com.alibaba.fastjson.JSON
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {
    private val server = StandInServer.start()

    @Test
    fun gzippedFramesReachTheListenerAsText() {
        server.webSocket("/v1/test/socket") { socket, call ->
            StandInServer.sendFrame(socket, JSON.toJSONString(mapOf("room" to call.query("room"))))
        }
        val messages = LinkedBlockingQueue<String>()
        val client = WebSocketClient()
        client.setWebSocketListener(object : Listener {
            override fun onStateChanged(state: WebSocketClient.State) {}
            override fun onMessage(message: String) {
                messages.add(message)
            }
        })
        client.connectTo("wss://api.app.example/v1/test/socket?room=r1")
        // poll returns null after 10 s without a message, which fails the comparison instead of
        // hanging the test.
        assertEquals("""{"room":"r1"}""", messages.poll(10, TimeUnit.SECONDS))
        client.close()
    }
}
