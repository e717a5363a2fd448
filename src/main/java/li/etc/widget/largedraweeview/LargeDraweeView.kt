package li.etc.widget.largedraweeview

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import app.imageview.ImageInfo
import app.imageview.NonTouchableDraweeView
import app.imageview.SwipeDismissHelper
import app.imageview.SwipeDismissListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.request.ImageRequest
import kotlin.math.abs
import kotlin.math.min

/**
 * Image of the large image viewer. It shows the thumbnail request first and then the full image,
 * fitted to the view. A [ScaleValueHook] fixes another scale and centre point instead (a long
 * image opened at its top), and the image can then be dragged within its bounds. Without a hook,
 * a downward drag pulls the image away to dismiss it (SwipeDismissHelper); a tap clicks the view.
 */
class LargeDraweeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ScaleValueHook {
        /** Called once the image size is known, before the scale and centre are read. */
        fun computeScale(imageWidth: Int, imageHeight: Int, viewWidth: Int, viewHeight: Int)

        /** Screen pixels per image pixel. */
        fun getMinScale(): Float

        fun getMaxScale(): Float

        /** The image point, in image pixels, brought to the middle of the view. */
        fun getCenter(): PointF
    }

    private val draweeView = NonTouchableDraweeView(context)
    private val loadingView = ProgressBar(context)
    private val swipeHelper = SwipeDismissHelper(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var internalLoadingEnable = true
    private var scaleValueHook: ScaleValueHook? = null
    private var imageWidth = 0
    private var imageHeight = 0
    private var imageScale = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var panning = false

    init {
        // The image is fitted into the view (applyScale scales from the fitted size).
        draweeView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        addView(draweeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loadingView.isVisible = false
        swipeHelper.setEnabled(true)
    }

    fun setInternalLoadingEnable(enable: Boolean) {
        internalLoadingEnable = enable
        if (!enable) loadingView.isVisible = false
    }

    fun setPullDownGestureEnable(enable: Boolean) {
        swipeHelper.setEnabled(enable)
    }

    fun setPullDownListener(listener: SwipeDismissListener?) {
        swipeHelper.setDismissListener(listener)
    }

    fun setScaleValueHook(hook: ScaleValueHook?) {
        scaleValueHook = hook
        if (hook == null) {
            draweeView.translationX = 0f
            draweeView.translationY = 0f
            draweeView.scaleX = 1f
            draweeView.scaleY = 1f
            imageScale = 0f
        }
        applyScale()
    }

    fun loadInfo(info: ImageInfo) {
        setImageRequest(info.uri?.let(ImageRequest::fromUri), info.thumbnailUri?.let(ImageRequest::fromUri))
    }

    fun setImageInfo(info: ImageInfo) = loadInfo(info)

    @JvmOverloads
    fun setImageRequest(request: ImageRequest?, thumbRequest: ImageRequest? = null) {
        loadingView.isVisible = internalLoadingEnable && request != null
        draweeView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(draweeView.controller)
            .setLowResImageRequest(thumbRequest)
            .setImageRequest(request)
            .setControllerListener(object : BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: com.facebook.imagepipeline.image.ImageInfo?, animatable: Animatable?) {
                    loadingView.isVisible = false
                    imageWidth = imageInfo?.width ?: 0
                    imageHeight = imageInfo?.height ?: 0
                    applyScale()
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    loadingView.isVisible = false
                }
            })
            .build()
    }

    /** Puts the image back in its laid-out place before the viewer's exit transition. */
    fun prepareExit() {
        loadingView.isVisible = false
        draweeView.animate().cancel()
        draweeView.translationX = 0f
        draweeView.translationY = 0f
        draweeView.scaleX = 1f
        draweeView.scaleY = 1f
        imageScale = 0f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyScale()
    }

    /** Scales the fitted image to the hook's scale around the view centre and moves the hook's centre point there. */
    private fun applyScale() {
        val hook = scaleValueHook ?: return
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) return
        hook.computeScale(imageWidth, imageHeight, width, height)
        val scale = hook.getMinScale()
        if (scale <= 0f) return
        imageScale = scale
        val fitScale = min(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
        draweeView.scaleX = scale / fitScale
        draweeView.scaleY = scale / fitScale
        val center = hook.getCenter()
        moveTo(imageWidth * scale / 2 - center.x * scale, imageHeight * scale / 2 - center.y * scale)
    }

    /** Sets the translation, kept so that a scaled image larger than the view leaves no gap. */
    private fun moveTo(translationX: Float, translationY: Float) {
        draweeView.translationX = clamp(translationX, imageWidth * imageScale, width.toFloat())
        draweeView.translationY = clamp(translationY, imageHeight * imageScale, height.toFloat())
    }

    private fun clamp(translation: Float, contentSize: Float, viewSize: Float): Float {
        if (contentSize <= viewSize) return 0f
        val limit = (contentSize - viewSize) / 2
        return translation.coerceIn(-limit, limit)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (imageScale > 0f) {
            swipeHelper.gestureDetector.onTouchEvent(ev)
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = ev.x
                    lastY = ev.y
                    panning = false
                }
                MotionEvent.ACTION_MOVE -> panning = panning || abs(ev.y - lastY) > touchSlop || abs(ev.x - lastX) > touchSlop
            }
            return panning
        }
        return swipeHelper.onInterceptTouch(ev, draweeView)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (imageScale > 0f) {
            if (event.actionMasked != MotionEvent.ACTION_DOWN) swipeHelper.gestureDetector.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                moveTo(draweeView.translationX + event.x - lastX, draweeView.translationY + event.y - lastY)
                lastX = event.x
                lastY = event.y
            }
            return true
        }
        return swipeHelper.onTouchEvent(event, draweeView) || super.onTouchEvent(event)
    }
}
