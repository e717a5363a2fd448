/*
 * Queues incoming gifts by priority and shows them as banners in an attached container that holds
 * at most two banner views. enqueueGift files a gift under its priority and calls queueConsume.
 * queueConsume takes the first gift of the highest non-empty priority. If a banner is already
 * running the same gift from the same sender to the same receiver, the count is added to it;
 * otherwise showGift adds or reuses a banner. Each banner calls queueConsume back through
 * addGiftListener, so the queue drains as banners finish. attachTo must run before anything shows,
 * and onDestroy drops the container and every pending gift.
 */
package app.live.effect

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.richtext.LiveEvent.Gift
import app.widget.GiftBannerView
import app.util2.DimensionUtils

/**
 * 按优先级排队显示礼物横幅，容器内最多同时放两个
 */
class GiftQueueManager : DefaultLifecycleObserver {
    private var container: ViewGroup? = null
    /**
     * Keys are priorities. SparseArray keeps its keys sorted ascending, so the last index holds
     * the highest priority.
     */
    private val pendingGifts = SparseArray<MutableCollection<Gift>>()

    /**
     * Pixel size given to each new banner when it is added to the container.
     */
    private val itemWidth = DimensionUtils.dpToPxInt(266)
    private val itemHeight = DimensionUtils.dpToPxInt(45)

    // 尝试消耗下一个礼物
    private fun queueConsume() {
        if (pendingGifts.size() == 0) return
        // 最高优先级
        var gift: Gift? = null
        // Walks from the highest priority down to index 0. For example, with gifts under keys 1
        // and 5, the first gift under 5 is taken.
        for (index in pendingGifts.size() - 1 downTo -1 + 1) {
            val collection = pendingGifts.valueAt(index)
            if (!collection.isNullOrEmpty()) {
                gift = collection.first()
                break
            }
        }
        gift ?: return
        // A match is already animating the same gift between the same two users, so the gift
        // merges into it instead of taking a slot.
        val giftBannerView = findMatchingView(gift)
        if (giftBannerView != null) {
            giftBannerView.updateCount(gift)
            pendingGifts[gift.priority].remove(gift)
        } else {
            showGift(gift)
        }
    }

    /**
     * Optional check on the receiver's id. Its result reaches show as isToUserDirect, and it is
     * false when unset.
     */
    var isToUserDirect: ((toUserId: String) -> Boolean)? = null

    fun showGift(gift: Gift) {
        val container = container ?: return
        val childCount = container.childCount
        val toDirect = isToUserDirect?.invoke(gift.toUser.uuid) ?: false
        // With fewer than two children a new banner is added. Otherwise only an idle banner, one
        // with no gift and animationStatus 0, is reused, and the gift stays pending if none is
        // idle.
        if (childCount < 2) {
            val giftBannerView = GiftBannerView(container.context)
            // The banner calls back here so the next pending gift is tried.
            giftBannerView.addGiftListener = ::queueConsume
            giftBannerView.onGiftClickListener = {
            }
            container.addView(
                giftBannerView, itemWidth, itemHeight
            )
            giftBannerView.show(
                gift, isToUserDirect = toDirect
            )
            pendingGifts[gift.priority].remove(gift)
        } else {
            val collection = pendingGifts.get(gift.priority)
            for (index in 0 until childCount) {
                val bannerView: GiftBannerView = container.getChildAt(index) as GiftBannerView
                // Once one idle banner takes the gift, it is no longer in the collection, so a
                // second idle banner does not show it again.
                if (collection.contains(gift)) {
                    if (bannerView.liveGiftBean == null && bannerView.animationStatus == 0) {
                        bannerView.show(gift, isToUserDirect = toDirect)
                        collection.remove(gift)
                    }
                }
            }
        }
    }

    fun findMatchingView(gift: Gift): GiftBannerView? {
        val container = container ?: return null
        if (container.childCount < 1) return null
        var matchingView: GiftBannerView? = null
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            child as GiftBannerView
            val liveGiftBean = child.liveGiftBean
            // Only banners holding a gift with animationStatus 1 or 2 qualify. The gift, sender
            // and receiver uuids must all be equal.
            val find = liveGiftBean != null && (child.animationStatus == 1 || child.animationStatus == 2) &&
                    gift.gift.uuid == liveGiftBean.gift.uuid &&
                    gift.user.uuid == liveGiftBean.user.uuid &&
                    gift.toUser.uuid == liveGiftBean.toUser.uuid
            if (find) {
                matchingView = child
                break
            }
        }
        return matchingView
    }


    internal fun enqueueGift(data: Gift) {
        val value = pendingGifts[data.priority]
        // A missing or empty bucket is replaced by a new list holding just this gift.
        if (value.isNullOrEmpty()) {
            pendingGifts.put(data.priority, mutableListOf(data))
        } else {
            pendingGifts[data.priority].add(data)
        }
        queueConsume()
    }

    fun attachTo(view: ViewGroup, lifecycleOwner: LifecycleOwner) {
        // A Fragment owner is refused; the message asks for its view lifecycle owner instead.
        check(lifecycleOwner !is Fragment) {
            "错了！Fragment 要用 getViewLifecycleOwner"
        }
        container = view
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Once the container is cleared, showGift and findMatchingView return early instead of using
     * the released view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        this.container = null
        pendingGifts.clear()
    }

    companion object
}
