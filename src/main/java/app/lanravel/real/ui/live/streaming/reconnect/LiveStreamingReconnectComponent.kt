/*
 * Shows a disconnection banner driven by WebSocketClient states and forwards taps on it to the
 * callback. In a Reconnect state with a positive delay, a coroutine counts down and rewrites the
 * message every tick. That job lives in one field, so each renderState call and clearBinding
 * cancel it first. renderState uses requireBinding, so bind must run before it.
 */
package app.lanravel.real.ui.live.streaming.reconnect

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.ui.base.BaseContract
import websocket.WebSocketClient
import app.lanravel.binding.ReconnectBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.bitmap.flow.TimerFlows

class LiveStreamingReconnectComponent(private val callback: ReconnectCallback) :
    BaseContract.ComponentBinding<ReconnectBinding>() {

    private var reconnectJob: Job? = null

    interface ReconnectCallback {
        fun onReconnect()
    }

    override fun bind(binding: ReconnectBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.reconnectView.setOnClickListener { callback.onReconnect() }
    }

    override fun clearBinding() {
        super.clearBinding()
        reconnectJob?.cancel()
    }

    fun renderState(lifecycleOwner: LifecycleOwner, streamState: WebSocketClient.State) {
        // Cancelling first keeps a countdown from an earlier Reconnect state from overwriting the
        // text shown for the new state.
        reconnectJob?.cancel()
        if (streamState is WebSocketClient.State.Reconnect) {
            requireBinding().root.visibility = View.VISIBLE
            // 开始倒计时
            if (streamState.retryDelayTime > 0L) {
                reconnectJob = lifecycleOwner.lifecycleScope.launch {
                    // Integer division turns the millisecond delay into whole seconds, so 5500
                    // gives 5.
                    TimerFlows.countdownFlow(streamState.retryDelayTime / 1000L)
                        .flowOn(Dispatchers.IO)
                        .catch { }
                        .collect {
                            requireBinding().reconnectMessage.text = "已与服务器断开连接，${it}s后尝试重连..."
                        }
                }
            }
        } else if (streamState is WebSocketClient.State.NetworkUnavailable) {
            requireBinding().root.visibility = View.VISIBLE
            requireBinding().reconnectMessage.text = "已与服务器断开连接,请检查网络..."
        } else if (streamState is WebSocketClient.State.Connecting) {
            // Visibility is left as the previous state set it, so this text only shows if the
            // banner was already visible.
            requireBinding().reconnectMessage.text = "正在连接中..."
        } else {
            requireBinding().root.visibility = View.GONE
        }
    }
}
