/*
 * Queues gift events by priority and shows them as banner views inside a container, with new
 * banners created only while it holds fewer than two children. enqueueGift files each gift under
 * its priority and calls queueConsume, which picks the oldest gift of the highest non-empty
 * priority. That gift either merges into a running banner for the same gift, sender and receiver,
 * or goes to displayGift. Each new banner calls queueConsume back through addGiftListener, so the
 * queue drains as banners free up. attachTo must run first to set the container, and onDestroy
 * drops both the container and the queue.
 */
package app.lanravel.real.ui.live.effect.component

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.richtext.LiveEvent
import app.widget.GiftBannerView

class EffectSmallGiftComponent : DefaultLifecycleObserver {
    var container: ViewGroup? = null

    /** 根据 toUser 的 uuid 返回一个标记，随礼物一起交给 GiftBannerView */
    var isToUserDirect: ((String) -> Boolean)? = null

    /**
     * SparseArray keeps its keys sorted ascending, so the last index holds the highest priority.
     */
    private val pendingGifts = SparseArray<MutableCollection<LiveEvent.Gift>>()

    private val giftWidth = 266.dpToPxInt()

    private val giftHeight = 45.dpToPxInt()


    override fun onDestroy(owner: LifecycleOwner) {
        // 释放对容器的引用并清空队列
        container = null
        pendingGifts.clear()
    }


    fun attachTo(view: ViewGroup, lifecycleOwner: LifecycleOwner) {
        // A Fragment's own lifecycle outlives its view, so the container reference would survive
        // the view being destroyed.
        check(lifecycleOwner !is Fragment) { "错了！Fragment 要用 getViewLifecycleOwner" }

        container = view
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun enqueueGift(data: LiveEvent.Gift) {
        // A missing key and an existing empty list are both replaced by a fresh list holding this
        // gift.
        if (pendingGifts[data.priority].isNullOrEmpty()) {
            pendingGifts.put(data.priority, mutableListOf(data))
        } else {
            pendingGifts[data.priority].add(data)
        }
        queueConsume()
    }

    private fun queueConsume() {
        if (pendingGifts.size() == 0) return
        var gift: LiveEvent.Gift? = null
        // Runs i from size-1 down to 0, so for keys {1, 5} priority 5 is checked before 1.
        for (i in pendingGifts.size() - 1 downTo -1 + 1) {  // 高优先级优先
            val list = pendingGifts.valueAt(i)
            if (list?.isNotEmpty() == true) {
                gift = list.first()
                break
            }
        }
        if (gift == null) return

        // 尝试合并到正在播放的相同礼物视图
        val mergeView = findMatchingView(gift)
        if (mergeView != null) {
            mergeView.updateCount(gift)
            // Only one gift is handled per call, so a merge leaves the rest queued until the next
            // enqueue or listener callback.
            pendingGifts[gift.priority].remove(gift)
            return
        }

        // 正常排队
        displayGift(gift)
    }

    private fun findMatchingView(gift: LiveEvent.Gift): GiftBannerView? {
        val container = container ?: return null
        if (container.childCount < 1) return null

        return (0 until container.childCount)
            .asSequence()
            .map { container.getChildAt(it) as GiftBannerView }
            .firstOrNull { view ->
                val bean = view.liveGiftBean ?: return@firstOrNull false
                val status = view.animationStatus
                (status == 1 || status == 2) &&
                        gift.gift.uuid == bean.gift.uuid &&
                        gift.user.uuid == bean.user.uuid &&
                        gift.toUser.uuid == bean.toUser.uuid
            }
    }

    private fun displayGift(gift: LiveEvent.Gift) {
        val container = container ?: return
        val count = container.childCount
        val isDirect = isToUserDirect?.invoke(gift.toUser.uuid) ?: false
        // Once two banners exist, a gift goes only to an idle banner, meaning one with no bean and
        // status 0. If no banner is idle, the gift stays queued.
        if (count < 2) {
            val liveGiftView = GiftBannerView(container.context)
            liveGiftView.addGiftListener = ::queueConsume
            liveGiftView.onGiftClickListener = { }
            container.addView(liveGiftView, giftWidth, giftHeight)
            liveGiftView.show(gift, isToUserDirect = isDirect)
            pendingGifts[gift.priority].remove(gift)
        } else {
            pendingGifts[gift.priority].apply {
                for (i in 0 until container.childCount) {
                    val view = container.getChildAt(i) as GiftBannerView
                    // The contains check stops the same gift from also landing on a later idle
                    // banner once it has been shown and removed.
                    if (this.contains(gift) && view.liveGiftBean == null && view.animationStatus == 0) {
                        view.show(gift, isToUserDirect = isDirect)
                        this.remove(gift)
                    }
                }
            }
        }
    }

    companion object

}
