/*
 * Shows a reconnect banner driven by WebSocket client states. showState picks the visibility and
 * message for each state. For a Reconnect state with a positive delay, it also starts a countdown
 * that rewrites the message through RetryCountdownCollector and showRetryCountdown. Only one
 * countdown job is kept in retryJob, and both each new state and clearBinding cancel it. Taps on
 * the retry view go to the ReconnectCallback passed at construction.
 */
package app.lanravel.real.ui.live.streaming.reconnect

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import app.lanravel.binding.ReconnectBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.bitmap.flow.TimerFlows
import websocket.WebSocketClient

class LiveStreamingWSReconnectComponent(callback: ReconnectCallback) : ComponentBinding<ReconnectBinding>() {
    private val listener: ReconnectCallback
    /**
     * Countdown launched in the caller's lifecycleScope. It is null until the first Reconnect
     * state with a positive delay.
     */
    private var retryJob: Job? = null

    interface ReconnectCallback {
        fun onClick()
    }

    init {
        this.listener = callback
    }

    override fun bind(binding: ReconnectBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.reconnectView.setOnClickListener { v: View? -> onRetryClick(v) }
    }

    private fun onRetryClick(v: View?) {
        listener.onClick()
    }

    override fun clearBinding() {
        super.clearBinding()
        retryJob?.cancel()
    }

    fun showState(lifecycleOwner: LifecycleOwner, state: WebSocketClient.State) {
        // Cancelling first stops an older countdown from overwriting the message set for the new
        // state.
        retryJob?.cancel()
        when (state) {
            is WebSocketClient.State.Reconnect -> {
                requireBinding().root.visibility = View.VISIBLE
                if (state.retryDelayTime > 0) {
                    retryJob = lifecycleOwner.lifecycleScope.launch {
                        // retryDelayTime is divided by 1000 with integer division, so 2500 gives a
                        // countdown from 2 and any value from 1 to 999 gives 0. Errors from the
                        // flow are swallowed by the empty catch.
                        TimerFlows.countdownFlow(state.retryDelayTime / 1000L)
                            .flowOn(Dispatchers.IO)
                            .catch {  }
                            .collect(RetryCountdownCollector(this@LiveStreamingWSReconnectComponent))
                    }
                }
            }
            is WebSocketClient.State.NetworkUnavailable -> {
                requireBinding().root.visibility = View.VISIBLE
                requireBinding().reconnectMessage.text = "已与服务器断开连接,请检查网络..."
            }
            is WebSocketClient.State.Connecting -> {
                // Connecting only changes the text and leaves visibility as the previous state set
                // it.
                requireBinding().reconnectMessage.text = "正在连接中..."
            }
            else -> {
                requireBinding().root.visibility = View.GONE;
            }
        }
    }

    internal class RetryCountdownCollector( // 将外部类 this 传递进来
        private val component: LiveStreamingWSReconnectComponent
    ) : FlowCollector<Long> {

        override suspend fun emit(value: Long) {
            // 访问外部类的引用来调用其成员函数
            component.showRetryCountdown(value)
        }
    }

    internal suspend fun showRetryCountdown(value: Long) {
        requireBinding().reconnectMessage.text = "已与服务器断开连接，${value}s后尝试重连..."
    }
}
