/*
 * Queues gift and mount animations and plays them one at a time on a bound SkyPagView. bindView
 * must run first: it stores the view, registers this observer and installs the PAG callback.
 * Enqueue methods offer items and call playNext only while no item is current. playNext polls
 * mounts before gifts, sets currentItem and downloads the asset in the view's lifecycle scope
 * before playing it. The callback's onEnd hides the view and calls playNext again until both
 * queues are empty, and onDestroy stops the view and clears both queues.
 */
package app.lanravel.real.ui.live.effect.component

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.lanravel.real.view.pag.SkyPagView

import app.config.CacheDirectories

import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.launch

import app.decor.DecorationWidget

import org.libpag.PAGFile

import app.richtext.LiveEvent

import app.gift.model.Gift

import download.FileCache

class EffectFullScreenComponent : DefaultLifecycleObserver {

    /**
     * One downloader serves both the load of the current item and the prefetch in onStart, and
     * both resolve the same cache file for a URL.
     */
    private val assetLoader: FileCache = FileCache()
    /**
     * playNext polls mountQueue first, so any queued mount plays before any queued gift.
     */
    private val giftQueue = LinkedBlockingQueue<EffectItem.GiftItem>()
    private val mountQueue = LinkedBlockingQueue<EffectItem.MountItem>()
    private var pagView: SkyPagView? = null
    /**
     * Holds the item being loaded or played; enqueue methods start playNext only when this is
     * null.
     */
    private var currentItem: EffectItem? = null

    var onEffectPlayBeginListener: ((EffectItem, durationMillis: Long) -> Unit)? = null

    /**
     * Nulling pagView makes a coroutine still running in loadEffect hide and stop instead of
     * playing or advancing.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        currentItem = null
        pagView?.stop()
        pagView?.freeCache()
        pagView = null
        giftQueue.clear()
        mountQueue.clear()
    }

    private fun hideComposition() {
        currentItem = null
        pagView?.composition?.setVisible(false)
        pagView?.flush()
    }

    /**
     * If the view is not attached to a lifecycle owner, the item is hidden and the queue is not
     * advanced, so playback restarts only on the next enqueue.
     */
    private fun loadEffect(animationAssetUrl: String) {
        val lifecycleOwner = pagView?.findViewTreeLifecycleOwner()
        if (null == lifecycleOwner) {
            hideComposition()
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            val targetFile = CacheDirectories.ExternalCache.GiftCache.getGiftFile(animationAssetUrl)
            // A null result counts as a failed download.
            val file = assetLoader.downloadWithRetry(
                animationAssetUrl,
                targetFile
            )
            val localPagView = pagView
            // A failed load hides and moves on to the next queued item while a view is still
            // bound.
            if (file == null || localPagView == null) {
                hideComposition()
                if (localPagView != null) playNext()
                return@launch
            } else {
                localPagView.setComposition(PAGFile.Load(file.absolutePath))
                localPagView.playPag()
            }
        }
    }

    fun enqueueGift(data: LiveEvent.Gift) {
        // Gifts with no animation URL are ignored.
        val animationAssetUrl: String = data.gift.animationAssetUrl ?: return
        val newId = EffectItem.GiftItem.giftKey(data)
        val current = currentItem

        // Duplicates are only checked while a gift is current, and only by key. If a mount plays
        // or nothing plays, a gift whose key is already queued is queued again.
        if (current is EffectItem.GiftItem) {
            if (current.matchesUniqueId(newId)) return
            if (giftQueue.any { it.matchesUniqueId(newId) }) return
        }

        giftQueue.offer(EffectItem.GiftItem(newId, animationAssetUrl))
        // While something plays, the new item is picked up by onEnd instead.
        if (current == null) playNext()
    }

    fun enqueueBoxGift(data: LiveEvent.GiftBox) {
        val boxEnterAssetUrl = data.boxGift.animationAssetUrl ?: return
        // The box entry animation is queued ahead of its gifts, and none of these entries is
        // checked for duplicates. Gifts with a null URL are skipped, and empty URLs are later
        // dropped by playNext.
        giftQueue.offer(EffectItem.GiftItem(EffectItem.GiftItem.boxEnterKey(data), boxEnterAssetUrl))
        data.gifts.forEach { gift ->
            val itemAssetUrl = gift.animationAssetUrl ?: return@forEach
            giftQueue.offer(EffectItem.GiftItem(EffectItem.GiftItem.boxGiftOpenKey(data, gift), itemAssetUrl))
        }
        if (null == currentItem) playNext()
    }

    fun enqueueMount(data: DecorationWidget.Mount) {
        val current = currentItem
        // Mounts follow the same rule as gifts: they are checked for duplicates only while a mount
        // is current, by user and URL.
        if (current is EffectItem.MountItem) {
            if (current.sameMountAs(data)) return
            if (mountQueue.any { it.sameMountAs(data) }) return
        }
        mountQueue.offer(EffectItem.MountItem(data))
        if (current == null) playNext()
    }

    fun bindView(view: SkyPagView, lifecycleOwner: LifecycleOwner) {
        // A Fragment's own lifecycle can outlast its view, so onDestroy would not release the view
        // when it is torn down.
        check(lifecycleOwner !is Fragment) { "错了！Fragment 要用 getViewLifecycleOwner" }
        pagView = view
        lifecycleOwner.lifecycle.addObserver(this@EffectFullScreenComponent)
        // 3 = zoom scale mode
        view.setScaleMode(3)
        view.pagCallback = pagCallback
    }

    private fun playNext() {
        // Mounts jump ahead of gifts. For example, with gifts G1 and G2 queued, a mount enqueued
        // while G1 plays still plays before G2.
        val next: EffectItem? = mountQueue.poll() ?: giftQueue.poll()
        val animationAssetUrl = when (next) {
            is EffectItem.MountItem -> next.mount.animationAssetUrl
            is EffectItem.GiftItem -> next.animationAssetUrl
            else -> null
        }
        // An item with a missing or empty URL is dropped and the next one is tried; empty queues
        // end the chain and wait for the next enqueue.
        if (animationAssetUrl.isNullOrEmpty() || next == null) {
            currentItem = null
            hideComposition()
            if (next != null) playNext()
            return
        }
        // Set before loading so that onStart can report this item.
        currentItem = next
        loadEffect(animationAssetUrl)
    }

    private val pagCallback = object : SkyPagView.PagCallback {
        override fun onStart() {
            val localPagView = pagView ?: return
            val current = currentItem
            if (null != current) {
                // Dividing by 1000 turns the view's duration into the milliseconds the listener
                // takes, for example 3,000,000 becomes 3000.
                val durationMillis = localPagView.duration() / 1000
                onEffectPlayBeginListener?.invoke(current, durationMillis)
            }
            // Prefetch the next queued effect while the current one plays
            val nextEffect = mountQueue.peek()?.mount?.animationAssetUrl ?: giftQueue.peek()?.animationAssetUrl
            if (!nextEffect.isNullOrEmpty()) {
                val lifecycleOwner = localPagView.findViewTreeLifecycleOwner()
                lifecycleOwner?.lifecycleScope?.launch {
                    val targetFile = CacheDirectories.ExternalCache.GiftCache.getGiftFile(nextEffect)
                    // The returned file is not used here.
                    assetLoader.downloadWithRetry(
                        nextEffect,
                        targetFile
                    )
                }
            }
        }

        override fun onEnd() {
            // After playback starts, this is the only path that advances the queue.
            hideComposition()
            playNext()
        }
    }

    sealed class EffectItem {
        class GiftItem(
            val uniqueId: String,
            val animationAssetUrl: String,
        ) : EffectItem() {
            /**
             * Equality compares both fields, while duplicate checks use matchesUniqueId, which
             * ignores the URL.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is GiftItem) return false
                if (uniqueId != other.uniqueId) return false
                if (animationAssetUrl != other.animationAssetUrl) return false
                return true
            }

            override fun hashCode(): Int {
                var result = uniqueId.hashCode()
                result = 31 * result + animationAssetUrl.hashCode()
                return result
            }

            override fun toString(): String {
                return "Gift(uniqueId=$uniqueId, animationAssetUrl=$animationAssetUrl)"
            }

            fun matchesUniqueId(newUniqueId: String): Boolean = uniqueId == newUniqueId

            companion object {
                /**
                 * The UUIDs are concatenated with no separator. Same sender, receiver and gift
                 * give the same key.
                 */
                fun giftKey(gift: LiveEvent.Gift) = "Gift${gift.user.uuid}${gift.toUser.uuid}${gift.gift.uuid}"
                fun boxEnterKey(model: LiveEvent.GiftBox) = "BoxEnter${model.boxGift.uuid}"

                fun boxGiftOpenKey(
                    model: LiveEvent.GiftBox,
                    gift: Gift,
                ): String {
                    // The box UUID is not part of this key, so the same gift from the same sender
                    // to the same receiver yields one key across boxes.
                    return "BoxGiftOpen${model.user.uuid}${model.toUser.uuid}${gift.uuid}"
                }
            }
        }

        class MountItem(val mount: DecorationWidget.Mount) : EffectItem() {
            /**
             * Compares only the user and URL, while equals compares the whole mount.
             */
            fun sameMountAs(targetMount: DecorationWidget.Mount) =
                mount.userUuid == targetMount.userUuid && mount.animationAssetUrl == targetMount.animationAssetUrl

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MountItem) return false
                if (mount != other.mount) return false
                return true
            }

            override fun hashCode(): Int {
                return mount.hashCode()
            }

            override fun toString(): String {
                return "Mount(mount=$mount)"
            }
        }
    }
}
