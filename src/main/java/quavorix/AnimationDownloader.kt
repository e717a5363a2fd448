/*
 * Queues sofa decorations and downloads their animation assets into the gift cache, one at a time,
 * and also downloads single assets on request. enqueue adds items and starts a drain only when
 * none is running, using the draining flag as a single-runner guard. drainNext takes one item,
 * downloads it in a UiScope coroutine and calls itself again when that download ends, so downloads
 * run one after another. Finished queued downloads are announced on downloadUpdate, while one-off
 * download results go to usingEvent.
 */
package quavorix

import app.config.CacheDirectories
import coroutine.UiScope
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import app.decor.DecorationWidget
import download.FileCache
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.model2.LivePrepareSofaEffect

object AnimationDownloader {
    private val queue = LinkedBlockingQueue<DecorationWidget.Sofa>()
    /**
     * True while a drain chain is running, so that a second enqueue does not start a parallel
     * chain.
     */
    private val draining = AtomicBoolean(false)
    private val cache = FileCache()
    val usingEvent = MutableStateFlow<LivePrepareSofaEffect>(LivePrepareSofaEffect.None)
    /**
     * Has no replay, so URLs emitted while nothing is collecting are not delivered later.
     */
    val downloadUpdate = MutableSharedFlow<String>()

    private fun drainNext() {
        val sofa = queue.poll() ?: run {
            draining.set(false)
            // Re-checks after clearing the flag, because an enqueue between the failed poll and
            // the reset would have seen the flag still set and not started a drain.
            if (queue.isNotEmpty() && draining.compareAndSet(false, true)) drainNext()
            return
        }
        UiScope.launch {
            val animationAssetUrl = sofa.animationAssetUrl
            val file = CacheDirectories.ExternalCache.GiftCache.getGiftFile(animationAssetUrl)
            val success = cache.downloadWithRetry(animationAssetUrl, file) != null
            if (success) {
                downloadUpdate.emit(animationAssetUrl)
            }
            // Runs only after the download has returned, which makes the next item wait for this
            // one.
            drainNext()
        }
    }

    fun enqueue(sofas: List<DecorationWidget.Sofa>) {
        for (sofa in sofas) {
            queue.offer(sofa)
        }
        // Only the caller that flips the flag from false to true starts draining.
        if (draining.compareAndSet(false, true)) drainNext()
    }

    /**
     * A null or empty URL produces a null target file, and the result is reported as Sofa(null)
     * unless downloadWithRetry returns non-null.
     */
    fun download(animationAssetUrl: String?) {
        val file = when {
            animationAssetUrl?.isNotEmpty() == true -> CacheDirectories.ExternalCache.GiftCache.getGiftFile(animationAssetUrl)
            else -> null
        }
        UiScope.launch {
            val success = cache.downloadWithRetry(animationAssetUrl, file) != null
            if (success) {
                usingEvent.emit(LivePrepareSofaEffect.Sofa(animationAssetUrl))
            } else {
                usingEvent.emit(LivePrepareSofaEffect.Sofa(null))
            }
        }
    }
}
