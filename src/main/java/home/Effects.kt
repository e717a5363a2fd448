/*
 * Plays one audio uri at a time. setContext must come before setAudioUri, which drops any earlier
 * MediaPlayer and prepares a new one asynchronously. play starts at once when prepared, or sets
 * playWhenPrepared so the prepared callback starts it. While playing, a Runnable on a main-looper
 * Handler reports the position every 100 ms and stops reposting once playback halts. The
 * mediaPlayer, prepared and playWhenPrepared fields are the shared state every method checks, and
 * release resets all three.
 */
package home

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * Plays one audio uri at a time on a MediaPlayer and reports its course to a [SoundWaveEffect]:
 * prepared, started, the position while playing, completion and stop.
 */
class Effects {

    /**
     * Callbacks of the playback, all on the main thread. Positions are in milliseconds.
     */
    open class SoundWaveEffect {
        open fun onPrepared(position: Int) {}
        open fun onStarted(position: Int) {}
        open fun onProgress(position: Int) {}
        open fun onCompletion(position: Int) {}
        open fun onStop() {}
    }

    private var context: Context? = null
    private var playbackListener: SoundWaveEffect? = null
    private var errorListener: MediaPlayer.OnErrorListener? = null
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var playWhenPrepared = false
    private val handler = Handler(Looper.getMainLooper())

    private val progressTask = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            // Not reposting once paused or finished ends the loop; it ends too when release sets
            // mediaPlayer to null.
            if (prepared && player.isPlaying) {
                playbackListener?.onProgress(player.currentPosition)
                handler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    fun setContext(context: Context): Effects {
        // applicationContext can be null, in which case the given context is kept.
        this.context = context.applicationContext ?: context
        return this
    }

    fun setPlaybackListener(listener: SoundWaveEffect): Effects {
        playbackListener = listener
        return this
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener): Effects {
        errorListener = listener
        return this
    }

    /**
     * Releases what played before and prepares [uri]; playback waits for [play].
     */
    fun setAudioUri(uri: Uri) {
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        )
        player.setOnPreparedListener {
            prepared = true
            playbackListener?.onPrepared(0)
            if (playWhenPrepared) start()
        }
        player.setOnCompletionListener {
            handler.removeCallbacks(progressTask)
            playbackListener?.onCompletion(it.duration)
        }
        player.setOnErrorListener { mp, what, extra ->
            handler.removeCallbacks(progressTask)
            // Without an error listener this returns false, which makes MediaPlayer go on to call
            // the completion listener.
            errorListener?.onError(mp, what, extra) ?: false
        }
        try {
            // Without setContext, requireNotNull throws IllegalArgumentException, which the catch
            // below turns into an error callback.
            player.setDataSource(requireNotNull(context) { "setContext first" }, uri)
            player.prepareAsync()
        } catch (e: Exception) {
            // The player stays assigned with prepared false, so a later play only sets
            // playWhenPrepared.
            errorListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * Starts now if the audio is prepared, otherwise as soon as it is.
     */
    fun play() {
        if (prepared) start() else playWhenPrepared = true
    }

    fun pause() {
        playWhenPrepared = false
        val player = mediaPlayer ?: return
        if (prepared && player.isPlaying) {
            player.pause()
            handler.removeCallbacks(progressTask)
        }
    }

    fun stop() {
        // Nothing happens, not even onStop, when no audio was set.
        if (mediaPlayer == null) return
        release()
        playbackListener?.onStop()
    }

    private fun start() {
        playWhenPrepared = false
        val player = mediaPlayer ?: return
        player.start()
        playbackListener?.onStarted(player.currentPosition)
        // Removing first keeps a second start from running two progress loops at once.
        handler.removeCallbacks(progressTask)
        handler.post(progressTask)
    }

    private fun release() {
        handler.removeCallbacks(progressTask)
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        playWhenPrepared = false
    }

    private companion object {
        const val PROGRESS_INTERVAL = 100L
    }
}
