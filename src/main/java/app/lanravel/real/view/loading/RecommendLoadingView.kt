/*
 * Shows a loading effect in which a 100dp icon scrolls up by its own height and starts over,
 * without end. Two copies of the same drawable are stacked, one at y 0 and one at y size. The
 * animator turns its 0 to 1 value into offset, and onDraw shifts the canvas up by that amount.
 * When a cycle ends, the lower copy sits where the upper one began, so the jump back to offset 0
 * shows the same picture. Start and stop follow attach, detach and visibility through a
 * LifecycleVisibilityGate, as in AppLoadingView.
 */
package app.lanravel.real.view.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.withSave
import app.lanravel.real.R
import compat.ColorCompat
import app.util2.DimensionUtils
import androidx.core.view.ViewCompat
import app.bitmap.codec.LifecycleVisibilityGate

/**
 * 推荐加载视图
 *
 * 显示一个循环向上滚动的加载动画
 */
class RecommendLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /** 动画偏移量 */
    private var offset = 0F
    /** 图标大小 */
    private val size = DimensionUtils.dpToPxInt(100)
    /** 顶部图标绘制区域 */
    private var topRect = Rect(0, 0, size, size)
    /** 底部图标绘制区域 */
    private var bottomRect = Rect(0, size, size, size * 2)
    /** 属性动画 */
    private var animator: Animator

    init {
        // 初始化 ValueAnimator
        // 使用减速插值器让图标向上滚动一个图标的高度，并无限循环执行
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // RESTART jumps back to 0 every 550ms instead of reversing, so the icons only ever
            // move upward.
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 550
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // Offset runs from 0 to size pixels, and the decelerating interpolator makes the
                // scroll fast at first and slow near the end; a value of 0.5 moves both icons half
                // an icon up.
                offset = it.animatedValue as Float * size
                invalidate()
            }
        }
    }

    private val animationController = LifecycleVisibilityGate(
        autoStart = true,
        runnableCallback = { isRunning ->
            if (isRunning) {
                animator.start()
            } else {
                animator.cancel()
            }
        }
    )
    /** 顶部图标 Drawable */
    private val topDrawable = requireNotNull(ColorCompat.getDrawable(context, R.drawable.ic_recommend_loading)).apply {
        setBounds(topRect)
    }
    /** 底部图标 Drawable */
    private val bottomDrawable = requireNotNull(ColorCompat.getDrawable(context, R.drawable.ic_recommend_loading)).apply {
        setBounds(bottomRect)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animationController.start(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationController.stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.withSave {
            translate(0f, -offset)
            topDrawable.draw(this)
            bottomDrawable.draw(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both give the 100dp icon size.
        val width = if (widthMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            size
        }

        val height = if (heightMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            size
        }

        setMeasuredDimension(width, height)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes that arrive before attach are not forwarded to the gate.
        if (ViewCompat.isAttachedToWindow(this)) {
            animationController.onViewVisibilityChanged(this, visibility)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        animationController.setWindowVisibility(visibility)
    }
}
