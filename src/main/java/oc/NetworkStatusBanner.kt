/*
 * Shows or hides a reconnect banner based on the WebSocketClient state. updateState chooses the
 * visibility and message for each state. For a Reconnect state with a positive delay, it also
 * starts a countdown in the lifecycle scope, and CountdownCollector writes each remaining-seconds
 * value into reconnectMessage. retryJob holds that countdown, and both updateState and
 * clearBinding cancel it. Tapping reconnectView forwards to Callback.onRetry.
 */
package oc

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bitmap.flow.TimerFlows
import app.dialog2.ViewBindingObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.lanravel.binding.ReconnectBinding
import websocket.WebSocketClient

/**
 * 网络状态提示
 */
class NetworkStatusBanner(
    private val callback: Callback,
) : ViewBindingObserver<ReconnectBinding>() {

    /**
     * The running countdown, or null. Only one should run, because each one writes the same text
     * view.
     */
    private var retryJob: Job? = null

    override fun bind(binding: ReconnectBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        binding.reconnectView.setOnClickListener { callback.onRetry() }
    }

    override fun clearBinding() {
        super.clearBinding()

        // Stop the countdown so it no longer writes into a cleared requireBinding().
        retryJob?.cancel()
    }

    fun updateState(lifecycleOwner: LifecycleOwner, state: WebSocketClient.State) {
        // Cancelled first so an older countdown cannot overwrite the message set for the new
        // state.
        retryJob?.cancel()

        if (state is WebSocketClient.State.Reconnect) {
            requireBinding().root.visibility = View.VISIBLE

            if (state.retryDelayTime > 0) {
                retryJob = lifecycleOwner.lifecycleScope.launch {
                    // Integer division by 1000, so a delay of 5500 counts down from 5. A delay
                    // from 1 to 999 counts from 0.
                    TimerFlows.countdownFlow(state.retryDelayTime / 1000)
                        .flowOn(Dispatchers.IO)
                        .catch {/* ignore*/ }
                        .collect(CountdownCollector())
                }
            }
        } else if (state is WebSocketClient.State.NetworkUnavailable) {
            requireBinding().root.visibility = View.VISIBLE
            requireBinding().reconnectMessage.text = "已与服务器断开连接,请检查网络..."
        } else if (state is WebSocketClient.State.Connecting) {
            // Only the text changes here, so the banner keeps whatever visibility the previous
            // state left.
            requireBinding().reconnectMessage.text = "正在连接中..."
        } else {
            requireBinding().root.visibility = View.GONE
        }
    }


    /**
     * Each emitted value is rendered as the seconds left before the next reconnect attempt.
     */
    private inner class CountdownCollector : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            emitRemainingSeconds(value)
        }

        private fun emitRemainingSeconds(seconds: Long) {
            requireBinding().reconnectMessage.text = "已与服务器断开连接，${seconds}s后尝试重连..."
        }
    }

    interface Callback {
        fun onRetry()
    }
}
