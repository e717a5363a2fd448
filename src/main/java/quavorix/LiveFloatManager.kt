/*
 * Keeps a bounded queue of floating live-text messages and feeds them to one bound float view.
 * enqueue downloads each message's background asset first, then hands the message straight to the
 * player when the queue is empty and the player accepts it, or else stores it. Queued messages are
 * delivered one per drain, triggered when the view finishes playing or the bound lifecycle
 * resumes. Expired messages are dropped from the head before each enqueue and drain. The player
 * and lifecycle are shared state set by bind and cleared by the observer when that lifecycle is
 * destroyed.
 */
package quavorix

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
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.richtext.LiveEvent

object LiveFloatManager {
    private var player: LiveFloatView2? = null
    private var lifecycle: Lifecycle? = null

    /**
     * Holds at most 200 messages, and the oldest are evicted to make room.
     */
    private val queue = LinkedBlockingQueue<LiveFloatModel>(200)
    private val cache = FileCache()
    private val mutex = Mutex()
    private val lifecycleObserver = FloatLifecycleObserver()

    // Drops expired entries from the head of the queue
    private suspend fun prune() {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // Only the head is checked, so an expired message behind a live one stays until it
                // reaches the head.
                while (queue.peek()?.isExpired() == true) {
                    queue.poll()
                }
            }
        }
    }
    fun enqueue(liveFloatText: LiveEvent.LiveFloatText) {
        UiScope.launch {
            prune()
            // Trims before the download so the queue is below capacity, but new items can arrive
            // meanwhile, hence the second check before offering.
            while (queue.size >= 200) {
                queue.remove()
            }
            val model = LiveFloatModel(
                backgroundStyle = liveFloatText.backgroundStyle,
                backgroundAssetsUrl = liveFloatText.backgroundAssetsUrl,
                list = liveFloatText.list
            )
            cache.downloadWithRetry(model.backgroundAssetsUrl, model.getBackgroundAssetsFile())
            withContext(Dispatchers.Main) {
                // The player is tried only when nothing is waiting, so a new message never jumps
                // ahead of queued ones.
                if (queue.isEmpty() && player?.bind(model) == true)
                    // Consumed directly by the player, not queued
                    "直接消费,不进入队列 liveFloatText = $liveFloatText"
                else {
                    while (queue.remainingCapacity() == 0) queue.poll()
                    queue.offer(model)
                }
            }
        }
    }

    fun bind(liveFloatView: LiveFloatView, lifecycleOwner: LifecycleOwner) {
        // Fragment lifecycles outlive their views, so callers must pass the view lifecycle owner
        // instead.
        if (lifecycleOwner is Fragment)
            error("错了！Fragment 要用 getViewLifecycleOwner")
        val lifecycle = lifecycleOwner.lifecycle
        // Rebinding the same view and lifecycle returns early, which avoids adding the observer
        // and listener again.
        if (this.lifecycle == lifecycle && player == liveFloatView)
            return
        this.lifecycle = lifecycle
        this.player = liveFloatView
        lifecycle.addObserver(lifecycleObserver)
        // Each finished play pulls the next queued message, using the view's own lifecycle scope.
        liveFloatView.setOnPlayFinishListener { view ->
            view.findViewTreeLifecycleOwner()?.lifecycleScope?.let {
                drainQueueOn(it)
            }
        }
    }

    private fun drainQueueOn(scope: LifecycleCoroutineScope) {
        scope.launch {
            prune()
            val message = queue.peek() ?: return@launch

            val livePlayer = player ?: return@launch

            withContext(Dispatchers.Main) {
                // The message is removed only if the player accepts it; otherwise it stays at the
                // head for the next drain.
                if (livePlayer.bind(message)) {
                    queue.remove(message)
                }
            }
        }
    }

    class FloatLifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            drainQueueOn(owner.lifecycleScope)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clears the shared player only when the destroyed lifecycle is the one currently
            // bound, so an older lifecycle cannot unbind a newer view.
            if (owner.lifecycle == lifecycle) {
                player?.setOnPlayFinishListener(null)
                player = null
                lifecycle = null
            }
            owner.lifecycle.removeObserver(this)
        }
    }


}
