package quavorix

import app.config.CacheDirectories
import app.decor.DecorationWidget
import coroutine.UiScope
import download.FileCache
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.model2.LivePrepareSoundWaveEffect
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

object SoundWaveDownloader {

    private val waveQueue = LinkedBlockingQueue<DecorationWidget.SoundWave>()
    private val draining = AtomicBoolean(false)
    private val assetCache = FileCache()
    val usingEvent = MutableStateFlow<LivePrepareSoundWaveEffect>(LivePrepareSoundWaveEffect.None)
    /**
     * With no replay and no buffer, an emit with no collector is dropped, and with collectors it
     * suspends until each one has received it.
     */
    val downloadUpdate = MutableSharedFlow<String>()

    /**
     * Downloads the next queued sound wave, then moves on to the rest of the queue.
     */
    private fun playNext() {
        // An empty queue ends the chain. Each run handles one wave and then polls again, so the
        // waves download one after another in a single chain.
        val wave = waveQueue.poll() ?: run {
            draining.set(false)
            if (waveQueue.isNotEmpty() && draining.compareAndSet(false, true)) playNext()
            return
        }
        UiScope.launch {
            val url = wave.animationAssetUrl
            val cacheFile = CacheDirectories.ExternalCache.GiftCache.getGiftFile(url)
            val result = assetCache.downloadWithRetry(url, cacheFile)

            // A failed download emits nothing, but the chain still moves on to the next wave.
            if (result != null) {
                // Notify collectors via SharedFlow
                downloadUpdate.emit(url)
            }

            playNext()
        }
    }

    /**
     * Queues the sound waves and starts downloading the next one.
     */
    fun enqueue(soundWaves: List<DecorationWidget.SoundWave>) {
        soundWaves.forEach { waveQueue.offer(it) }
        if (draining.compareAndSet(false, true)) playNext()
    }

    fun downloadAnimation(animationAssetUrl: String?) {
        val file = when {
            animationAssetUrl != null && animationAssetUrl.isNotEmpty() ->
                CacheDirectories.ExternalCache.GiftCache.getGiftFile(animationAssetUrl)
            else -> null
        }
        UiScope.launch {
            // A null or empty URL passes a null cache file. A null result emits SoundWave(null),
            // so collectors see the failure instead of keeping the last state.
            val result = assetCache.downloadWithRetry(animationAssetUrl, file)
            if (result != null) {
                usingEvent.emit(
                    LivePrepareSoundWaveEffect.SoundWave(animationAssetUrl)
                )
            } else {
                usingEvent.emit(
                    LivePrepareSoundWaveEffect.SoundWave(null)
                )
            }
        }
    }

}
