/*
 * Draws a pulsing loading icon centered above a fixed caption. While it runs, the icon scale
 * animates between 1 and 0.8 and back. A LifecycleVisibilityGate decides when the animator starts
 * or is cancelled. The gate is fed attach and detach, view and window visibility, and the
 * refreshing flag. startRefreshing and stopRefreshing toggle that flag and the gate's auto start.
 * The content size is computed once in init and used by both onMeasure and onDraw.
 */
package widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.lanravel.real.R
import androidx.core.content.ContextCompat
import app.util2.DimensionUtils
import app.bitmap.codec.LifecycleVisibilityGate
import androidx.core.view.ViewCompat
import kotlin.math.abs

class LoadingHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = ContextCompat.getColor(context, R.color.fade_black_40_daynight)
        it.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 12F, context.resources.displayMetrics
        )
        it.typeface = Typeface.DEFAULT_BOLD
    }
    private var text: String = "下拉遇见"
    /**
     * Measured once at construction, using the text value at that moment.
     */
    private val textWidth: Float = textPaint.measureText(text)
    private val textHeight: Float
    private val textDescent: Float
    private var textGap = DimensionUtils.dpToPxInt(2)
    /**
     * These hold the size of the icon-plus-caption block, not the view's own measured size.
     */
    private val measuredWidth: Int
    private val measuredHeight: Int

    private var loadingDrawable: Drawable = requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_app_loading)).apply {
        setBounds(0, 0, DimensionUtils.dpToPxInt(24), DimensionUtils.dpToPxInt(24))
    }
    private val controller: LifecycleVisibilityGate
    private var animator: Animator? = null

    private var progressScale: Float = 1F
    private var refreshing = false

    init {
        val fontMetricsInt = textPaint.fontMetricsInt
        // The height spans the font's top to bottom. The descent is used to lift the baseline so
        // glyph bottoms sit at the block's bottom edge.
        textHeight = (abs(fontMetricsInt.bottom) + abs(fontMetricsInt.top)).toFloat()
        textDescent = abs(fontMetricsInt.bottom).toFloat()
        // With autoStart false, the gate's callback starts the animator when it reports visible
        // and cancels it otherwise. extraAllowRunning hands the gate the refreshing flag.
        controller = LifecycleVisibilityGate(
            autoStart = false,
            runnableCallback = { visible ->
                if (visible) {
                    animator?.start()
                } else {
                    animator?.cancel()
                }
            },
            extraAllowRunning = { refreshing }
        )

        // The animator is created after the gate, so the callback uses a null-safe call.
        animator = ValueAnimator.ofFloat(1F, 0.8F).also {
            it.repeatMode = ValueAnimator.REVERSE
            it.repeatCount = ValueAnimator.INFINITE
            it.duration = 400L
            // Each frame stores the scale and redraws, and onDraw reads progressScale.
            it.addUpdateListener { animation: ValueAnimator ->
                progressScale = animation.animatedValue as Float
                invalidate()
            }
        }

        // Example at density 3: the icon is 72px and the gap is 6px. With a 40px caption height
        // the block height is 72+40+6=118, and the width is the larger of 72 and the text width.
        measuredWidth = maxOf(loadingDrawable.bounds.width(), textWidth.toInt())
        measuredHeight = loadingDrawable.bounds.height() + textHeight.toInt() + textGap
    }

    fun startRefreshing() {
        // refreshing is set before enabling auto start, because extraAllowRunning reads it.
        refreshing = true
        controller.enableAutoStart()
    }

    /**
     * Clears the flag and turns off the gate's auto start.
     */
    fun stopRefreshing() {
        refreshing = false
        controller.disableAutoStart()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The gate is bound to this view only while attached, and stopped on detach.
        controller.start(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller.stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The text is centered horizontally. The block's top is (canvas.height -
        // measuredHeight)/2, so the baseline lands at the block's bottom minus the descent.
        canvas.drawText(text, (canvas.width - textWidth) / 2, (canvas.height - measuredHeight) / 2F + measuredHeight - textDescent, textPaint)

        // Restoring in finally keeps the translate and scale from leaking into later drawing on
        // this canvas.
        val restoreCount: Int = canvas.save()
        try {
            val dx = (canvas.width - loadingDrawable.bounds.width()) / 2F
            val dy = (canvas.height - measuredHeight) / 2F
            canvas.translate(dx, dy)
            // Scaling around the icon's center keeps the pulse centered instead of shrinking
            // toward the top-left corner.
            canvas.scale(progressScale, progressScale, loadingDrawable.bounds.width() / 2F, loadingDrawable.bounds.height() / 2F)
            loadingDrawable.draw(canvas)
        } finally {
            canvas.restoreToCount(restoreCount)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = measuredWidth
        var height = measuredHeight

        // AT_MOST and UNSPECIFIED both get the content size, and only EXACTLY overrides it.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec)
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(width, height)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes reach the gate only after attach, since the gate is started in
        // onAttachedToWindow.
        if (ViewCompat.isAttachedToWindow(this)) {
            controller.onViewVisibilityChanged(this, visibility)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Window visibility is forwarded whether or not the view is attached.
        controller.setWindowVisibility(visibility)
    }
}
