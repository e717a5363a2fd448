/*
 * Draws a fixed 36dp loading icon centred in the view and pulses it between full and 0.8 size. A
 * ValueAnimator writes the current factor into scale and invalidates, and onDraw multiplies that
 * factor by fitScale, which onSizeChanged lowers only when the view is smaller than the icon.
 * Attach, detach, view visibility and window visibility are passed to a LifecycleVisibilityGate,
 * whose callback starts or cancels the animator.
 */
package app.lanravel.real.view.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.withSave
import app.lanravel.real.R
import compat.ColorCompat
import app.util2.DimensionUtils
import androidx.core.view.ViewCompat
import app.bitmap.codec.LifecycleVisibilityGate

/**
 * App 加载动画视图
 *
 * 显示一个带缩放动画的加载图标，动画随视图的挂载与可见性启停
 */
class AppLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 加载图标 */
    private val drawable = requireNotNull(ColorCompat.getDrawable(context, R.drawable.ic_app_loading))
    /**
     * Current pulse factor written by the animator, between 0.8 and 1.
     */
    private var scale = 1f
    /**
     * Shrink factor that lets the icon fit a view smaller than 36dp; it stays 1 otherwise.
     */
    private var fitScale = 1f
    private val animator: Animator

    init {
        // 1. 初始化图标的绘制区域（固定 36dp 大小）
        drawable.setBounds(
            0,
            0,
            DimensionUtils.dpToPxInt(36),
            DimensionUtils.dpToPxInt(36)
        )

        // 2. 初始化 ValueAnimator，让图标在 1.0~0.8 倍之间往返循环缩放
        animator = ValueAnimator.ofFloat(1f, 0.8f).apply {
            // REVERSE with INFINITE repeats plays 1 to 0.8 and back again, so one full pulse takes
            // two 400ms passes, 800ms in all.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 400
            addUpdateListener {
                scale = it.animatedValue as Float
                invalidate()  // 每次缩放值变化都重绘自身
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
            // 3. 平移画布，使图标位于画布中央
            translate(
                (width - drawable.bounds.width()) / 2f,
                (height - drawable.bounds.height()) / 2f
            )
            // 4. 在中心点做缩放，让图标围绕自身中心放大/缩小
            scale(
                fitScale * scale,
                fitScale * scale,
                drawable.bounds.width() / 2f,
                drawable.bounds.height() / 2f
            )
            // 5. 真正地绘制图标
            drawable.draw(this)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: a 27dp by 36dp view gives xFit 0.75 and yFit 1, so fitScale is 0.75 and the
        // icon is drawn 27dp wide; a view at least 36dp each way keeps 1, so the icon is never
        // enlarged.
        val xFit = w.toFloat() / drawable.bounds.width()
        val yFit = h.toFloat() / drawable.bounds.height()
        fitScale = if (xFit >= 1f && yFit >= 1f) {
            1f
        } else {
            xFit.coerceAtMost(yFit)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes that arrive before attach are not forwarded; onAttachedToWindow hands
        // the view to the gate through start(this).
        if (ViewCompat.isAttachedToWindow(this)) {
            animationController.onViewVisibilityChanged(this, visibility)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        animationController.setWindowVisibility(visibility)
    }
}
