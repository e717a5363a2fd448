/*
 * Draws a gradient border ring with rounded corners. onBoundsChange rebuilds an outer and an inner
 * rounded path and a diagonal gradient shader sized to the new bounds. draw then fills the outer
 * path inside an offscreen layer and clears the inner path out of it, leaving only the band
 * between the two. Both paths stay empty until the first bounds change, so nothing shows before
 * then.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import app.util2.dpToPx

class BorderDrawable(
    val colors: IntArray = intArrayOf(
        COLOR_GRADIENT_START,
        COLOR_GRADIENT_END
    ),
    private val borderWidth: Float = 6f.dpToPx(),
    private val borderRadius: Float = 16f.dpToPx()
) : Drawable() {

    private val outerPath = Path()
    private val innerPath = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set at the end of onBoundsChange. While it is still null, saveLayer gets null bounds and the
     * layer covers the whole canvas.
     */
    private var bounds: RectF? = null

    override fun draw(canvas: Canvas) {
        // The layer keeps the CLEAR pass from wiping pixels already drawn beneath this drawable on
        // the real canvas. Clearing happens only inside the layer, and restoreToCount then blends
        // the result back.
        val bounds = this.bounds

        // 创建离屏图层
        val count = canvas.saveLayer(bounds, null)

        // 绘制外部圆角矩形，默认会使用 SRC_OVER 模式
        canvas.drawPath(outerPath, paint)

        // 设置 PorterDuff 模式
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // 绘制内部形状，遵循 PorterDuff 模式
        canvas.drawPath(innerPath, paint)

        // 重置 PorterDuff 模式
        paint.xfermode = null

        // 最终绘制到原始画布上
        canvas.restoreToCount(count)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val bounds = RectF(bounds)

        val width = bounds.width()
        val height = bounds.height()

        // 添加外部圆角矩形
        outerPath.rewind()
        outerPath.addRoundRect(
            bounds.left, bounds.top, bounds.right, bounds.bottom,
            borderRadius, borderRadius,
            Path.Direction.CW
        )

        // 添加内部圆角矩形
        innerPath.rewind()
        // The inner shape is inset by borderWidth on every side, and its corner radius is reduced
        // by half the width: with the defaults, 16dp minus 3dp gives 13dp.
        innerPath.addRoundRect(
            bounds.left + borderWidth, bounds.top + borderWidth,
            bounds.right - borderWidth, bounds.bottom - borderWidth,
            borderRadius - borderWidth / 2, borderRadius - borderWidth / 2,
            Path.Direction.CW
        )

        // 设置渐变色画笔
        val shader = LinearGradient(
            bounds.left, bounds.top, bounds.right, bounds.bottom,
            colors, null, Shader.TileMode.REPEAT
        )
        paint.shader = shader

        this.bounds = bounds

        // 标记需要重绘
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }
}

private const val COLOR_GRADIENT_START = 0xFFEF65FF.toInt()
private const val COLOR_GRADIENT_END = 0xFF0048FF.toInt()
