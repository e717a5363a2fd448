/*
 * Plays queued fly-mic decorations one at a time. For each item it prefetches and decodes the
 * image and makes sure the animation file is in the cache, downloading it if absent. The image
 * view then plays a short animation that flies toward the item's rect. enqueue, playNextFromQueue,
 * startPlay and the animation-end listener form a loop that shares the data field: non-null means
 * busy, null means idle. A failure while preparing hides the view and moves on to the next queued
 * item.
 */
package app.lanravel.real.ui.live.effect.component

import app.util2.dpToPxInt
import app.decor.DecorationWidget
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

import datasource.DataSourceHelper

import download.FileCache.DownloadState
import download.Downloader

import app.image.WebUrlBuilder.ImageUrlHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.launch


import pag.PagResources

import pipeline.ImagePipelineHolder

import reference.CloseableRefs

import util.Dimens

class EffectFlyMicComponent : BaseEffectComponent<SimpleDraweeView, DecorationWidget.FlyMic>() {

    /**
     * Used both as the requested decode width and as the base for the shrink scale, so the final
     * size matches the runway rect.
     */
    private val imageSize = 200.dpToPxInt()

    /**
     * Called only after an animation finishes, never when image loading or the download fails.
     */
    var onPlayEndListener: ((DecorationWidget.FlyMic) -> Unit)? = null
    /**
     * Replaced on every play and kept only so onDestroy can cancel the set that is running.
     */
    private var currentAnimation: AnimationSet? = null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        currentAnimation?.cancel()
    }

    override fun hide() {
        view?.isInvisible = true
        // A null data marks the player idle, letting the next enqueue start playback.
        data = null
    }

    override fun startPlay(data: DecorationWidget.FlyMic) {
        // The image is requested at imageSize pixels wide.
        val request = ImageRequest.fromUri(ImageUrlHelper.buildUrlForWidth(data.imageUuid, imageSize))
        val lifecycleOwner = view?.findViewTreeLifecycleOwner()
        val lifecycleScope = lifecycleOwner?.lifecycleScope

        // Without an image request or a lifecycle scope nothing can play, so go idle.
        if (request == null || lifecycleScope == null) {
            hide()
            return
        }
        // The coroutine belongs to the view's lifecycle and is cancelled along with it.
        lifecycleScope.launch {
            buildFlow(request, data.pagUrl)
                .flowOn(Dispatchers.IO)
                .catch {
                    // This catches errors from the image wait and the download alike, and skips to
                    // the next item.
                    it.printStackTrace()
                    hide()
                    playNextFromQueue()
                }
                .collect {
                    // The same request is set again so the view can use the image already decoded
                    // in buildFlow.
                    view?.setImageRequest(request)
                    playFlyAnimation(data)
                }
        }
    }

    /**
     * Emits Unit at most once, when the image is decoded and the animation file is on disk, and
     * throws otherwise.
     */
    private suspend fun buildFlow(
        request: ImageRequest,
        pagUrl: String
    ) = flow {
        // 等待图片解码完成，保证播放时图片已就绪
        val imageCacheLevel = ImagePipelineHolder.get().fetchDecodedImage(request, null, ImageRequest.RequestLevel.FULL_FETCH)
        // Wait for decoding so setImageRequest shows a ready image; the result and the source are
        // closed afterwards.
        val readyResult = imageCacheLevel.getResult()
        try {
            if (readyResult == null) {
                // The data source is waited on only when no result is ready yet. The final result
                // is closed at once because only its readiness matters.
                CloseableRefs.closeSafely(DataSourceHelper.waitForFinalResult(imageCacheLevel))
            }
        } finally {
            CloseableRefs.closeSafely(readyResult)
            imageCacheLevel.close()
        }

        // The cache path is derived from the URL, and the file's existence is the only check made.
        val file = PagResources.Storage.PagCacheUtil.getCacheFile(pagUrl)
        if (file.exists()) {
            // 在缓存中找到了动画文件，立即开始播放动画
            emit(Unit)
        } else {
            // 在缓存中没有找到动画文件 => 先将动画文件缓存下来，下载完成后再播放
            val result = Downloader.download(pagUrl, file).lastOrNull()
            // Only the last state of the download flow counts. An empty flow gives null, which
            // falls through to the throw.
            if (result is DownloadState.Completed) {
                emit(Unit)
            } else {
                // A failed download reaches catch, which hides the view.
                throw IllegalStateException("download fail")
            }
        }
    }

    override fun playNextFromQueue() {
        // On an empty queue poll returns null, which leaves data null and hides the view.
        val it = queue.poll()
        // Set data before startPlay so enqueue sees the player as busy.
        data = it
        if (it != null) {
            startPlay(it)
        } else {
            hide()
        }
    }

    override fun enqueue(data: DecorationWidget.FlyMic) {
        queue.offer(data)
        // Only start when idle; while an item plays, the animation end pulls the next one from the
        // queue.
        if (this.data == null) {
            playNextFromQueue()
        }
    }

    private fun playFlyAnimation(flyMic: DecorationWidget.FlyMic) {
        val view = view ?: return

        // Drops any animation still attached before the new one starts.
        view.clearAnimation()
        view.isVisible = true

        val runway = flyMic.viewRect
        // The translation is measured from the parent's center. For example, a 1080x1920 parent
        // gives (540, 960), so a runway centered at (100, 300) gives a move of (-440, -660).
        val (cx, cy) = (view.parent as ViewGroup).run { width / 2f to height / 2f }

        // 从0逐渐增大到1
        val fadeInAnim = AlphaAnimation(0f, 1f).apply {
            duration = 200
        }
        val scaleUpAnim = ScaleAnimation(
            0.5f, 1f, 0.5f, 1f,
            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        ).apply {
            duration = 300
        }
        // This scale multiplies with the scale-up, which has already ended at 1. For example, a
        // 150px-wide runway with a 600px imageSize ends at 0.25 on the x axis.
        val scaleDownAnim = ScaleAnimation(
            1f, runway.width().toFloat() / imageSize, 1f, runway.height().toFloat() / imageSize,
            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        ).apply {
            interpolator = LinearInterpolator()
            startOffset = 300
            duration = 300
        }
        val translateAnim = TranslateAnimation(
            0f, runway.centerX() - cx,
            0f, runway.centerY() - cy
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            startOffset = 300
            duration = 500
        }
        // 从1逐渐减小到0
        val fadeOutAnim = AlphaAnimation(1f, 0f).apply {
            startOffset = 600
            duration = 200
        }

        // With false, each child keeps its own interpolator. Timeline: fade in 0–200ms, grow
        // 0–300ms, shrink 300–600ms, move 300–800ms, fade out 600–800ms.
        val animationSet = AnimationSet(false).apply {
            addAnimation(fadeInAnim)
            addAnimation(scaleUpAnim)
            addAnimation(scaleDownAnim)
            addAnimation(translateAnim)
            addAnimation(fadeOutAnim)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // Report the finished item before hide() clears data, then pull the next one
                    // so the queue keeps draining.
                    data?.let { onPlayEndListener?.invoke(it) }
                    hide()
                    playNextFromQueue()
                }
            })
        }

        // Stored so that onDestroy can cancel this set.
        currentAnimation = animationSet
        view.startAnimation(animationSet)
    }

}
