/*
 * Queues live floating text items and feeds them one at a time to a single bound float view, whose
 * play-finish callback pulls the next item. Each incoming event first has its background asset
 * downloaded; then it is shown at once if nothing is waiting and the view accepts it, otherwise
 * queued. Expired items are trimmed from the head under a mutex before each enqueue and playback.
 * Binding registers an observer that retries playback on resume and clears the binding when that
 * lifecycle is destroyed.
 */
package app.lanravel.real.ui.live.effect.manager

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.view.live.LiveFloatView
import coroutine.UiScope
import download.FileCache
import app.richtext.LiveEvent
import quavorix.LiveFloatModel
import quavorix.LiveFloatView2
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object LiveGlobalFloatManager {

    /**
     * Bounded to 200, so offer returns false and drops the item when full.
     */
    private val textQueue = LinkedBlockingQueue<LiveFloatModel>(200)

    private val fileCache = FileCache()

    private val mutex = Mutex()

    private var lifecycle: Lifecycle? = null
    private var floatView: LiveFloatView2? = null

    /**
     * Only trims from the head: a queue of [live, expired] loses nothing until the live item is
     * removed.
     */
    private suspend fun clearExpired() = withContext(Dispatchers.IO) {
        mutex.withLock {
            while (true) {
                val head = textQueue.peek() ?: break
                if (head.isExpired()) {
                    textQueue.poll()
                } else {
                    break
                }
            }
        }
    }

    fun enqueueText(liveFloatText: LiveEvent.LiveFloatText) {
        UiScope.launch {
            clearExpired()
            // Drops the oldest items so the new one fits under the 200 capacity.
            while (textQueue.size >= 200) {
                textQueue.remove()
            }
            val floatText = LiveFloatModel(
                backgroundStyle = liveFloatText.backgroundStyle,
                backgroundAssetsUrl = liveFloatText.backgroundAssetsUrl,
                list = liveFloatText.list
            )
            // The download finishes before the item can be shown, so the view can read the
            // background file.
            fileCache.downloadWithRetry(floatText.backgroundAssetsUrl, floatText.getBackgroundAssetsFile())
            withContext(Dispatchers.Main) {
                // Binding directly only when nothing is waiting keeps arrival order; a missing
                // view or a refused bind falls through to queuing.
                if (textQueue.isEmpty() && floatView?.bind(floatText) == true) {
                    // consumed directly, not queued
                } else {
                    textQueue.offer(floatText)
                }
            }
        }
    }

    fun bindView(liveFloatView: LiveFloatView, lifecycleOwner: LifecycleOwner) {
        if (lifecycleOwner is Fragment) {
            // A Fragment's own lifecycle outlives its view, so the view lifecycle owner is
            // required.
            error("错了！Fragment 要用 getViewLifecycleOwner")
        }
        val newLifecycle = lifecycleOwner.lifecycle
        // Rebinding the same view and lifecycle returns early, so the observer is not added twice.
        if (lifecycle == newLifecycle && floatView == liveFloatView) return
        this.lifecycle = newLifecycle
        this.floatView = liveFloatView

        newLifecycle.addObserver(lifecycleObserver)

        // If the view has no lifecycle owner in its tree, nothing is played on finish.
        liveFloatView.setOnPlayFinishListener {
            it.findViewTreeLifecycleOwner()
                ?.lifecycleScope
                ?.let { scope -> playNext(scope) }
        }
    }

    // Shows the next queued text if the bound view accepts it, then drops it from the queue
    private fun playNext(scope: LifecycleCoroutineScope) {
        scope.launch {
            clearExpired()
            // Peeked, not polled: a refused head stays queued and is retried on the next finish or
            // resume.
            val head = textQueue.peek() ?: return@launch
            val player = floatView ?: return@launch
            withContext(Dispatchers.Main) {
                if (player.bind(head)) {
                    textQueue.remove(head)
                }
            }
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            playNext(owner.lifecycleScope)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Only the currently bound lifecycle clears the binding, so destroying an older one
            // after a rebind leaves the new view in place.
            if (owner.lifecycle == lifecycle) {
                floatView?.setOnPlayFinishListener(null)
                this@LiveGlobalFloatManager.floatView = null
                this@LiveGlobalFloatManager.lifecycle = null
            }
            owner.lifecycle.removeObserver(this)
        }
    }
}
