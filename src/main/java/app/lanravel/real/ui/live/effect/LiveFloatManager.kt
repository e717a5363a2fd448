/*
 * Holds up to 200 float-text items and plays them one at a time on a single bound view. An item
 * plays at once on enqueue when the queue is empty and the view accepts it. Otherwise it waits
 * until the host lifecycle starts or the view reports that playback finished. Expired items are
 * dropped from the head before each enqueue and each consume. Nothing plays until bind supplies a
 * view.
 */
package app.lanravel.real.ui.live.effect

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.view.live.LiveFloatView
import java.util.concurrent.LinkedBlockingQueue
import app.richtext.LiveEvent
import quavorix.LiveFloatModel
import quavorix.LiveFloatView2

/**
 * 直播浮层管理器，负责队列维护和生命周期绑定
 */
object LiveFloatManager {

    // 线程安全的有界队列，最多 200 个
    private val pendingQueue = LinkedBlockingQueue<LiveFloatModel>(200)

    /**
     * Set by bind, and cleared only when the bound lifecycle is destroyed.
     */
    private var floatView: LiveFloatView2? = null
    private var lifecycle: Lifecycle? = null

    // 生命周期观察者
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            consumeHead()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // The same observer is added to every bound lifecycle, so a late destroy from an
            // earlier host must not clear the current binding.
            if (owner.lifecycle == this@LiveFloatManager.lifecycle) {
                floatView?.setOnPlayFinishListener(null)
                floatView = null
                lifecycle = null
            }
            owner.lifecycle.removeObserver(this)
        }
    }

    /** 快捷入队文本消息，自动构造 LiveFloatModel */
    fun enqueueFloatText(liveFloatText: LiveEvent.LiveFloatText) {
        removeExpired()
        // 队列满时丢弃最旧的 item
        while (pendingQueue.size >= 200) {
            pendingQueue.remove()
        }
        val item = LiveFloatModel(
            backgroundStyle = liveFloatText.backgroundStyle,
            backgroundAssetsUrl = liveFloatText.backgroundAssetsUrl,
            list = liveFloatText.list,
        )

        // 队列空 + View空闲时，直接播放
        if (pendingQueue.isEmpty() && floatView?.bind(item) == true) {
            "直接消费 liveFloatText = $liveFloatText"
            return
        }

        pendingQueue.offer(item)
    }

    /** 绑定宿主生命周期与 FloatView，播放结束时继续消费队列 */
    fun bind(lifecycle: Lifecycle, liveFloatView: LiveFloatView) {
        // Skips re-adding the observer and listener for the same pair.
        if (this.lifecycle == lifecycle && floatView == liveFloatView) return

        this.lifecycle = lifecycle
        this.floatView = liveFloatView
        lifecycle.addObserver(lifecycleObserver)

        liveFloatView.setOnPlayFinishListener {
            consumeHead()
        }
    }

    /** 尝试消费队列顶部的 item */
    private fun consumeHead() {
        removeExpired()

        // element() throws on an empty queue, and runCatching turns that into null.
        val item: LiveFloatModel? = runCatching { pendingQueue.element() }.getOrNull()
        if (item != null && floatView?.bind(item) == true) {
            // The head is removed only when the view accepts it, so it waits for the next start or
            // finish.
            pendingQueue.remove(item)
        }
    }

    /** 删除过期 item */
    @Synchronized
    private fun removeExpired() {
        var changed: Boolean
        // Only the head is checked, so an expired item behind a live one stays until it reaches
        // the head.
        do {
            changed = false
            val head = runCatching { pendingQueue.element() }.getOrNull()
            if (head != null && head.isExpired()) {
                pendingQueue.remove()
                changed = true
            }
        } while (changed)
    }
}
