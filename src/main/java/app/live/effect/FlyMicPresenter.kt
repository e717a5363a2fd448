/*
 * Queues fly-mic decorations and plays each one as an image that flies into the item's viewRect.
 * playNext polls the next item into data and calls show. show builds a snapped image URL at
 * sizePx, then, in the view tree's lifecycleScope, runs createLoadFlow on IO. That flow makes sure
 * Fresco has fetched the image and that the pag file is in the gift cache, downloading it if
 * absent. Once the flow emits, the view receives the image and playFlyAnimation runs. Its end
 * callback reports the item through onPlayEndListener, hides the view and plays the next queued
 * item.
 */
package app.live.effect

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.CacheDirectories
import app.decor.DecorationWidget
import app.image.WebUrlBuilder
import app.util2.dpToPxInt
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.lastOrNull
import net.eldatra.DownloadClient
import net.eldatra.FetchResult

class FlyMicPresenter : ViewQueuePresenter<SimpleDraweeView, DecorationWidget.FlyMic>() {
    /**
     * Kept so onDestroy can cancel an animation still running.
     */
    private var currentAnimation: AnimationSet? = null
    /**
     * Side length in pixels of the requested image; scaleTarget divides the rect size by it. For
     * example, at density 2 this is 400, so a 100 px wide rect gives an x scale of 0.25.
     */
    private val sizePx = 200.dpToPxInt()

    /**
     * 播放结束监听
     */
    var onPlayEndListener: ((DecorationWidget.FlyMic) -> Unit)? = null

    override fun onDestroy(owner: LifecycleOwner) {
        // super runs first, so data, view and queue are already cleared if cancelling ends the
        // animation and its end listener runs. onPlayEndListener is then skipped, and playNext
        // finds the queue empty.
        super.onDestroy(owner)
        currentAnimation?.cancel()
    }

    fun hide() {
        view?.visibility = View.INVISIBLE
        data = null
    }

    fun show(flyMic: DecorationWidget.FlyMic) {
        val url = WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(flyMic.imageUuid, sizePx)
        val request = ImageRequest.fromUri(url)
        val owner = view?.findViewTreeLifecycleOwner()
        val scope = owner?.lifecycleScope

        // With no request or no view tree owner, the item is dropped without calling playNext.
        // hide clears data, so queued items wait for the next enqueue.
        if (request == null || scope == null) {
            hide()
            return
        }
        scope.launch {
            // Loading runs on IO. catch comes after flowOn, so hide() runs in the launching scope.
            // After a failure the next queued item is played.
            val create = createLoadFlow(request, flyMic.pagUrl).flowOn(Dispatchers.IO).catch {
                it.printStackTrace()
                hide()
                playNext()
            }

            // flowOn moves only the upstream to IO, so this block runs on lifecycleScope's main
            // dispatcher, where touching the view is allowed.
            create.collect {
                view?.setImageRequest(request)
                //进入播放阶段
                playFlyAnimation(flyMic)
            }
        }
    }

    /**
     * Emits Unit once when both the image and the pag file are ready; any failure is thrown to the
     * catch in show.
     */
    private suspend fun createLoadFlow(request: ImageRequest, pagUrl: String) = flow {
        //预加载占位图
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null, ImageRequest.RequestLevel.FULL_FETCH)
        // A non-null result means the image is already decoded. Otherwise, waitForFinalResult
        // blocks this IO thread until the fetch finishes.
        val cachedResult = dataSource.result
        try {
            if (cachedResult == null) {
                // The awaited reference is closed at once; the fetch only fills the pipeline
                // before setImageRequest reuses the same request.
                CloseableReference.closeSafely(DataSources.waitForFinalResult(dataSource))
            }
        } finally {
            // finally closes the peeked result and the data source even when waiting throws.
            CloseableReference.closeSafely(cachedResult)
            dataSource.close()
        }
        val requireGiftFile = CacheDirectories.ExternalCache.GiftCache.getGiftFile(pagUrl)
        if (requireGiftFile.exists()) {
            emit(Unit)
            return@flow
        }

        // lastOrNull waits for the download flow to finish. A null or non-Success last value
        // throws, which makes show hide the view and move to the next item.
        DownloadClient.download(pagUrl, requireGiftFile).lastOrNull()
            .takeIf { it is FetchResult.Success } // 只要成功状态
            ?: throw IllegalStateException("download fail") // 失败抛异常
        emit(Unit)
    }

    fun playNext() {
        val data = queue.poll()
        // data is set before show, so an enqueue during loading only queues instead of starting a
        // second playback.
        this.data = data
        if (data != null) {
            show(data)
        } else {
            hide()
        }
    }

    fun enqueue(data: DecorationWidget.FlyMic) {
        queue.offer(data)
        if (this.data == null) {
            playNext()
        }
    }

    fun playFlyAnimation(flyMic: DecorationWidget.FlyMic) {
        val targetView = view
        if (targetView == null) {
            return
        }
        // 初始化图片
        targetView.clearAnimation()
        targetView.visibility = View.VISIBLE

        val fromRect: Rect = flyMic.viewRect

        // These are half the parent's size. The translate below moves the view by the offset from
        // the parent's center to viewRect's center. The view lands on the rect only when it is
        // laid out centered in its parent. For example, a 1080 px wide parent and a rect centered
        // at x 900 give an offset of 360.
        val parentWidth = (targetView.parent as ViewGroup).width.toFloat() / 2
        val parentHeight = (targetView.parent as ViewGroup).height.toFloat() / 2

        val toX = fromRect.centerX().toFloat()
        val toY = fromRect.centerY().toFloat()

        // 1. 透明
        val alphaIn = AlphaAnimation(0f, 1f).apply {
            duration = 200
        }

        // 2. 中心放大（0.5f -> 1f，以自身中心为起点）
        val scaleCenter = ScaleAnimation(
            0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 300
        }

        // 3. 缩放到目标大小（以中心为起点）
        val scaleTarget = ScaleAnimation(
            1f,
            fromRect.width().toFloat() / sizePx,
            1f,
            fromRect.height().toFloat() / sizePx,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            startOffset = 300
            duration = 300
        }

        // 4. 平移到目标位置
        val translate = TranslateAnimation(
            0f, toX - parentWidth, 0f, toY - parentHeight
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            startOffset = 300
            duration = 500
        }

        // 5. 渐隐
        val alphaOut = AlphaAnimation(1f, 0f).apply {
            startOffset = 600
            duration = 200
        }

        // false lets each child keep its own interpolator. The timeline: alphaIn runs 0 to 200 ms,
        // scaleCenter 0 to 300, scaleTarget 300 to 600, translate 300 to 800, and alphaOut 600 to
        // 800. The two scales multiply, so the view grows to full size, then shrinks toward the
        // rect size.
        val animationSet = AnimationSet(false).apply {
            addAnimation(alphaIn)
            addAnimation(scaleCenter)
            addAnimation(scaleTarget)
            addAnimation(translate)
            addAnimation(alphaOut)

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Reads data instead of the flyMic parameter, so no item is reported after
                    // onDestroy has cleared data.
                    val flyMic = data
                    if (flyMic != null) {
                        onPlayEndListener?.invoke(flyMic)
                    }
                    hide()
                    playNext()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
        }

        currentAnimation = animationSet
        targetView.startAnimation(animationSet)
    }
}
