/*
 * Plays gift, mount and guard animations one at a time on a bound PAG view, with a separate queue
 * for each kind. The add methods enqueue an effect and call playNext when nothing is current.
 * playNext polls guards first, then mounts, then gifts, and startEffect downloads the asset in the
 * view's lifecycle scope before loading and playing it. The view callback keeps the loop going:
 * onStart reports the duration and prefetches the next queued asset, and onEnd hides the view and
 * plays the next one. bind must run before effects are added, because an effect polled while no
 * view is bound is dropped.
 */
package app.live.effect

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.CacheDirectories
import app.decor.DecorationWidget
import app.gift.model.Gift
import app.richtext.LiveEvent
import app.lanravel.real.view.pag.SkyPagView
import download.FileCache
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.libpag.PAGFile

/**
 * Registered as an observer of the bind owner's lifecycle, so onDestroy stops the view, releases
 * it and empties all three queues.
 */
class GiftEffectPlayer : DefaultLifecycleObserver {

    /**
     * Stays null until bind and becomes null again in onDestroy, so every use goes through a null
     * check.
     */
    private var pagView: SkyPagView? = null

    /**
     * Shared by playback and prefetch; both derive the target file from the URL through
     * getGiftFile in the same way.
     */
    private val assetLoader = FileCache()

    // 礼物播放队列
    private val giftQueue = LinkedBlockingQueue<Effect.GiftEffect>()

    // 坐骑播放队列
    private val mountQueue = LinkedBlockingQueue<Effect.MountEffect>()

    // 守护播放队列
    private val guardQueue = LinkedBlockingQueue<Effect.GuardEffect>()

    /**
     * Acts as the busy flag: playNext sets it before the download starts, and hideView clears it.
     * The add methods start playback only while it is null.
     */
    private var currentEffect: Effect? = null

    /**
     * Receives the effect and the view's duration divided by 1000 as a Long, so 2500 becomes 2.
     */
    var onEffectPlayBeginListener: ((Effect, Long) -> Unit)? = null

    private val pagCallback = object : SkyPagView.PagCallback {
        override fun onEnd() {
            hideView()
            playNext()
        }

        // Peeks in the same guard, mount, gift order that playNext polls, so the prefetched asset
        // belongs to the effect that plays next, unless a higher-priority effect arrives first.
        override fun onStart() {
            val pagView = this@GiftEffectPlayer.pagView ?: return

            currentEffect?.let {
                onEffectPlayBeginListener?.invoke(it, (pagView.duration() / 1000))
            }
            // 预先下载下一个要播放的特效
            val effectToBeDownload = guardQueue.peek()
                ?: mountQueue.peek()
                ?: giftQueue.peek()

            // Without a view-tree lifecycle owner, for example when the view is detached, no
            // prefetch happens.
            val scope = pagView.findViewTreeLifecycleOwner()?.lifecycleScope
            if (scope != null && effectToBeDownload != null) {
                launchEffect(scope, effectToBeDownload)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        currentEffect = null

        pagView?.stop()
        pagView?.freeCache()
        pagView = null

        giftQueue.clear()
        mountQueue.clear()
        guardQueue.clear()
    }

    /**
     * Clearing currentEffect here lets the next add call restart playback; flush redraws the view
     * with the composition hidden.
     */
    private fun hideView() {
        currentEffect = null

        pagView?.composition?.setVisible(false)
        pagView?.flush()
    }

    private fun playNext() {
        // Fixed priority: any queued guard goes before mounts, and any mount goes before gifts.
        val nextEffect = guardQueue.poll() ?: mountQueue.poll() ?: giftQueue.poll()

        // All queues are empty, so the player goes idle until an add method calls playNext again.
        if (nextEffect == null) {
            hideView()
            currentEffect = null
            return
        }

        currentEffect = nextEffect
        startEffect(nextEffect)
    }

    private fun startEffect(effect: Effect) {
        // With no scope the polled effect is dropped rather than requeued, and hideView leaves the
        // player idle.
        val scope = pagView?.findViewTreeLifecycleOwner()?.lifecycleScope
        if (scope == null) {
            hideView()
            return
        }

        scope.launch {
            var url: String
            var path: File?
            when (effect) {
                is Effect.GuardEffect -> {
                    url = effect.guard.contentAnimationAssetUrl
                    val file = CacheDirectories
                        .ExternalCache
                        .GiftCache
                        .getGiftFile(url)
                    // A guard needs two downloads. The background is fetched only if the content
                    // succeeded, and path ends up holding the background file, which is the one
                    // loaded below.
                    path = assetLoader.downloadWithRetry(url, file)
                    if (path != null) {
                        // Stops the coroutine here if the lifecycle scope was cancelled during the
                        // first download.
                        coroutineContext.ensureActive()
                        url = effect.guard.backgroundAnimationAssetUrl
                        path = assetLoader.downloadWithRetry(
                            url,
                            CacheDirectories
                                .ExternalCache
                                .GiftCache
                                .getGiftFile(url)
                        )
                    }
                }
                is Effect.MountEffect -> {
                    url = effect.mount.animationAssetUrl
                    val file = CacheDirectories
                        .ExternalCache
                        .GiftCache
                        .getGiftFile(url)
                    path = assetLoader.downloadWithRetry(url, file)
                }
                is Effect.GiftEffect -> {
                    url = effect.animationAssetUrl
                    val file = CacheDirectories
                        .ExternalCache
                        .GiftCache
                        .getGiftFile(url)
                    path = assetLoader.downloadWithRetry(url, file)
                }
            }

            // pagView is checked again because onDestroy may have cleared it while the download
            // was suspended.
            if (path != null && pagView != null) {
                val composition = PAGFile.Load(path.absolutePath)
                pagView?.composition = composition
                pagView?.playPag()
            } else {
                // A failed download drops the effect and moves on to the next queued one while a
                // view is still bound.
                hideView()
                // Without a bound view the failure chain stops here instead of draining the
                // queues.
                if (pagView != null) playNext()
            }
        }
    }

    /**
     * Prefetches in the background and ignores the result. A guard downloads its content first,
     * then its background only if the content download returned a path.
     */
    private fun launchEffect(scope: LifecycleCoroutineScope, nextEffect: Effect) {
        scope.launch {
            var url: String?
            val file: File
            when (nextEffect) {
                is Effect.GuardEffect -> {
                    url = nextEffect.guard.contentAnimationAssetUrl
                    val f = CacheDirectories
                        .ExternalCache
                        .GiftCache
                        .getGiftFile(url)
                    val path = assetLoader.downloadWithRetry(url, f)
                    if (path != null) {
                        coroutineContext.ensureActive()
                        url = nextEffect.guard.backgroundAnimationAssetUrl
                    } else {
                        // A null url skips the background download below.
                        url = null
                    }
                }
                is Effect.MountEffect -> {
                    url = nextEffect.mount.animationAssetUrl
                }
                is Effect.GiftEffect -> {
                    url = nextEffect.animationAssetUrl
                }
            }

            // Skips effects whose URL is null or empty.
            if (!url.isNullOrEmpty()) {
                file = CacheDirectories
                    .ExternalCache
                    .GiftCache
                    .getGiftFile(url)
                assetLoader.downloadWithRetry(url, file)
            }
        }
    }

    sealed class Effect {
        /**
         * Equality covers both fields, but the de-duplication in addGift compares uniqueId only.
         */
        class GiftEffect(val uniqueId: String, val animationAssetUrl: String) : Effect() {

            fun matchesUniqueId(newUniqueId: String): Boolean {
                return uniqueId == newUniqueId
            }

            override fun toString(): String {
                return "Gift(uniqueId=$uniqueId, animationAssetUrl=$animationAssetUrl)"
            }

            override fun hashCode(): Int {
                var result = uniqueId.hashCode()
                result = 31 * result + animationAssetUrl.hashCode()
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is GiftEffect) return false

                if (uniqueId != other.uniqueId) return false
                if (animationAssetUrl != other.animationAssetUrl) return false
                return true
            }

            companion object GiftKeyFactory {
                fun giftKey(gift: LiveEvent.Gift): String {
                    // The parts are joined without separators; user "a", receiver "b" and gift "c"
                    // give "Giftabc".
                    return "Gift${gift.user.uuid}${gift.toUser.uuid}${gift.gift.uuid}"
                }

                fun boxEnterKey(model: LiveEvent.GiftBox): String {
                    return "BoxEnter${model.boxGift.uuid}"
                }

                fun boxGiftOpenKey(
                    model: LiveEvent.GiftBox,
                    gift: Gift
                ): String {
                    return "BoxGiftOpen${model.user.uuid}${model.toUser.uuid}${gift.uuid}"
                }
            }
        }

        class MountEffect(val mount: DecorationWidget.Mount) : Effect() {
            /**
             * Compares only the user and the asset URL, not the whole mount, so the same user
             * re-entering with the same mount counts as a match.
             */
            fun matchesMount(targetMount: DecorationWidget.Mount): Boolean {
                return mount.userUuid == targetMount.userUuid &&
                        mount.animationAssetUrl == targetMount.animationAssetUrl
            }

            override fun toString(): String {
                return "Mount(mount=$mount)"
            }

            override fun hashCode(): Int {
                return mount.hashCode()
            }

            /**
             * Full equality relies on the mount's own equals, unlike matchesMount.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MountEffect) return false

                if (mount != other.mount) return false
                return true
            }
        }

        class GuardEffect(val guard: DecorationWidget.Guard) : Effect() {
            override fun toString(): String {
                return "Guard(guard=$guard)"
            }

            override fun hashCode(): Int {
                return guard.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is GuardEffect) return false

                if (guard != other.guard) return false
                return true
            }
        }
    }


    /**
     * Gifts without an animation URL are ignored. A duplicate key is dropped only while a gift is
     * current; if a mount or guard is playing, or nothing is, the gift is queued even when an
     * equal key is already waiting.
     */
    fun addGift(data: LiveEvent.Gift) {
        val url = data.gift.animationAssetUrl ?: return
        val uniqueId = Effect.GiftEffect.GiftKeyFactory.giftKey(data)
        // 如果当前正在播放同意礼物，则丢弃
        when (val current = currentEffect) {
            is Effect.GiftEffect -> {
                if (current.matchesUniqueId(uniqueId)) return
                // 如果队列中有，则丢弃
                if (giftQueue.firstOrNull { it.matchesUniqueId(uniqueId) } != null) return
            }
            else -> {
                // ignored
            }
        }
        giftQueue.offer(Effect.GiftEffect(uniqueId, url))

        if (currentEffect == null) {
            playNext()
        }
    }

    /**
     * Box gifts are not de-duplicated. The box entry effect is queued first, then one effect for
     * each contained gift in order, skipping gifts without a URL.
     */
    fun addBoxGift(data: LiveEvent.GiftBox) {
        val url = data.boxGift.animationAssetUrl ?: return
        Effect.GiftEffect(Effect.GiftEffect.GiftKeyFactory.boxEnterKey(data), url)
            .also(giftQueue::offer)
        data.gifts.forEach {
            val boxGiftUrl = it.animationAssetUrl ?: return@forEach
            val boxGiftKey = Effect.GiftEffect.GiftKeyFactory.boxGiftOpenKey(data, it)
            Effect.GiftEffect(boxGiftKey, boxGiftUrl).also(giftQueue::offer)
        }

        if (currentEffect == null) {
            playNext()
        }
    }

    /**
     * Guards are queued without any duplicate check and play before all queued mounts and gifts.
     */
    fun addGuardMessage(data: DecorationWidget.Guard) {
        guardQueue.offer(Effect.GuardEffect(data))
        if (currentEffect == null) {
            playNext()
        }
    }

    /**
     * As in addGift, duplicates are checked only while a mount is current.
     */
    fun addMountMessage(data: DecorationWidget.Mount) {
        // 如果当前正在播放同一个座驾，则丢弃
        when (val current = currentEffect) {
            is Effect.MountEffect -> {
                if (current.matchesMount(data)) return
                // 如果队列中有，则丢弃
                if (mountQueue.firstOrNull { it.matchesMount(data) } != null) return
            }
            else -> {
                // ignored
            }
        }
        // 将当前数据放入队列
        mountQueue.offer(Effect.MountEffect(data))
        // 如果当前没有正在播放的，则开始播放
        if (currentEffect == null) {
            playNext()
        }
    }

    /**
     * Rejects a Fragment itself, so that a Fragment's view lifecycle owner is used instead. The
     * callback is attached last, after the view and the observer are set up.
     */
    fun bind(view: SkyPagView, lifecycleOwner: LifecycleOwner) {
        if (lifecycleOwner is Fragment) {
            throw IllegalStateException("错了！Fragment 要用 getViewLifecycleOwner")
        }
        pagView = view
        lifecycleOwner.lifecycle.addObserver(this)
        view.setScaleMode(3)
        view.pagCallback = pagCallback
    }
}
