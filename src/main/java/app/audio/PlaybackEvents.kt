/*
 * Broadcasts to stateEvent collectors the key of the audio whose state just changed.
 */
package app.audio

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * 事件总线：发送当前正在播放的音频 key
 */
object PlaybackEvents {
    private val _stateEvent = MutableSharedFlow<String?>()
    val stateEvent: SharedFlow<String?> = _stateEvent

    /**
     * 发送事件（从非挂起的同步回调中调用请使用该方法）
     */
    fun emitKey(lifecycleScope: LifecycleCoroutineScope, lastKey: String?) {
        // Without replay or buffer, emit waits for current collectors and drops the key if there
        // are none; the launch is cancelled with the lifecycle.
        lifecycleScope.launch {
            _stateEvent.emit(lastKey)
        }
    }
}
