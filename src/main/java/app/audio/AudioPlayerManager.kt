/*
 * Keeps one process-wide audio player and tracks which keyed clip is playing. play() records a
 * PlayingAudioInfo and starts a lazily built Effects player. The player's callbacks then update
 * that info, pass progress to registered PlaybackListeners and clear the info on completion or
 * stop. Each change publishes the current key, or null once cleared, through PlaybackEvents, but
 * only while the resumed activity is an AppCompatActivity.
 */
package app.audio

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import home.Effects
import androidx.appcompat.app.AppCompatActivity
import kotlin.LazyThreadSafetyMode

/**
 * 播放管理
 */
class AudioPlayerManager private constructor() {

    /**
     * Held as the shared playingAudioInfo; a null reference, not a state value, means nothing is
     * playing.
     */
    class PlayingAudioInfo(var key: String) {
        // 状态：1 初始，2 已准备，3 播放中
        var state: Int = 1

        fun updateState(state: Int) {
            this.state = state
        }
    }

    companion object PlayerCompanion {
        @Volatile
        private var instance: AudioPlayerManager? = null

        /**
         * Readable anywhere but reassigned only in this class, by play() and the completion and
         * stop callbacks.
         */
        @JvmStatic
        var playingAudioInfo: PlayingAudioInfo? = null
            private set

        @JvmStatic
        fun getInstance(): AudioPlayerManager {
            // The volatile read skips the lock once the manager exists, and the second check
            // inside synchronized stops two racing threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: AudioPlayerManager().also { instance = it }
            }
        }
    }

    interface PlaybackListener {
        fun onProgress(key: String?, position: Int)
    }

    // 创建播放器
    private val player by lazy(LazyThreadSafetyMode.NONE) { createPlayer() }

    // 全局播放监听器列表
    private val playbackListeners = mutableListOf<PlaybackListener>()

    fun addListener(listener: PlaybackListener) {
        playbackListeners.add(listener)
    }

    fun clearListeners() {
        playbackListeners.clear()
    }

    // 创建播放器实例
    private fun createPlayer(): Effects {
        // Runs on first use of player, after construction, so the listener property is already set
        // when passed here. A playback error is reported as a stop, and returning true marks it
        // handled.
        return Effects()
            .setContext(App.getContext())
            .setPlaybackListener(listener)
            .setOnErrorListener { mr, what, extra ->
                listener.onStop()
                true
            }
    }

    private val listener = object : Effects.SoundWaveEffect() {
        override fun onPrepared(position: Int) {
            playingAudioInfo?.updateState(2)
            val key = playingAudioInfo?.key
            (App.getResumeActivity() as? AppCompatActivity)?.let {
                PlaybackEvents.emitKey(it.lifecycleScope, key)
            }
        }

        override fun onProgress(position: Int) {
            playingAudioInfo?.let {
                val key = it.key
                // 通知所有监听器进度更新
                playbackListeners.forEach { listener ->
                    listener.onProgress(key, position)
                }
            }
        }

        override fun onStarted(position: Int) {
            playingAudioInfo?.updateState(3)
            val key = playingAudioInfo?.key
            (App.getResumeActivity() as? AppCompatActivity)?.let {
                PlaybackEvents.emitKey(it.lifecycleScope, key)
            }
        }

        // Listeners get a final progress call while the key is known; the info is cleared before
        // the event, so subscribers see playingAudioInfo null while the event carries the finished
        // key.
        override fun onCompletion(position: Int) {
            // 播放完成时，立即更新进度到完成状态
            val key = playingAudioInfo?.key
            if (key != null) {
                // 首先通知进度完成
                playbackListeners.forEach { listener ->
                    listener.onProgress(key, position)
                }
            }
            // 然后重置状态
            playingAudioInfo = null
            (App.getResumeActivity() as? AppCompatActivity)?.let { hostContext ->
                PlaybackEvents.emitKey(hostContext.lifecycleScope, key)
            }
        }

        override fun onStop() {
            val key = playingAudioInfo?.key
            playingAudioInfo = null
            (App.getResumeActivity() as? AppCompatActivity)?.let {
                PlaybackEvents.emitKey(it.lifecycleScope, key)
            }
        }
    }

    /**
     * 播放音频
     */
    @JvmOverloads
    fun play(key: String, uri: Uri, startedListener: (() -> Unit)? = null) {
        // Replaying the current key is ignored, even while paused; a different key stops the
        // current clip first.
        playingAudioInfo?.let { current ->
            if (key == current.key) return
            else stop()
        }

        // 更新音频信息
        playingAudioInfo = PlayingAudioInfo(key)

        // 播放音频
        player.setAudioUri(uri)
        player.play()

        // 开始播放回调
        startedListener?.invoke()

        // 通知事件
        (App.getResumeActivity() as? AppCompatActivity)?.let {
            // Events are dropped when the resumed activity is not a AppCompatActivity.
            PlaybackEvents.emitKey(it.lifecycleScope, key)
        }
    }

    fun stop() {
        player.stop()
    }

    fun pause() {
        player.pause()
    }
}
