/*
 * Gives a host view rounded corners, an optional border and a background. init clips the view to a
 * round-rect outline that reads radius each time it is computed, so setRadius only has to
 * invalidate the outline. loadAttributes reads the settings, builds the background and configures
 * the stroke paint. The host must call updateBounds on size changes before drawBorder draws, and
 * bindBackground to apply the drawable. aspectRatio is only stored here.
 */
package app.ui.rounded

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import app.bitmap.codec.RippleBackgrounds

/**
 * 圆角辅助类，提供圆角、描边、背景等通用逻辑
 */
class RoundedCornerHelper(private val view: View) {

    // 半径
    private var radius: Float = 0f

    // 宽高比
    var aspectRatio: Float = 0f

    /**
     * Stored from attributes, but applyStroke uses the color passed to it.
     */
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0f
    private var backgroundDrawable: Drawable? = null
    /**
     * Filled by updateBounds only when a stroke exists, and inset by half the stroke so the stroke
     * stays inside the view. For example, 100x50 with a 4px stroke gives (2, 2, 98, 48).
     */
    private val contentRect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        view.clipToOutline = true
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
    }

    fun setRadius(cornerRadius: Float) {
        if (radius == cornerRadius) return
        radius = cornerRadius
        view.invalidateOutline()
        // The border radius is derived from radius, so a visible border has to be redrawn too.
        if (strokeWidth > 0f) view.invalidate()
    }

    /**
     * 更新描边矩形
     */
    fun updateBounds(w: Int, h: Int) {
        if (strokeWidth > 0f) {
            contentRect.set(0f, 0f, w.toFloat(), h.toFloat())
            contentRect.inset(strokeWidth / 2, strokeWidth / 2)
        }
    }

    /**
     * 绘制描边
     */
    fun drawBorder(canvas: Canvas) {
        if (strokeWidth > 0f) {
            // The corner radius shrinks by half the stroke so the border follows the clipped
            // outline: radius 12 with stroke 4 draws at 10.
            canvas.drawRoundRect(
                contentRect,
                radius - strokeWidth / 2,
                radius - strokeWidth / 2,
                strokePaint
            )
        }
    }

    /**
     * 应用背景（仅在背景不为空或 forceApply 时才会生效）
     */
    fun bindBackground(forceApply: Boolean = false) {
        if (backgroundDrawable != null || forceApply) {
            // With forceApply and a null drawable, the view's existing background is removed.
            view.background = backgroundDrawable
        }
    }

    /**
     * 应用描边配置
     */
    fun applyStroke(strokeColor: Int) {
        if (strokeWidth > 0f) {
            strokePaint.apply {
                style = Paint.Style.STROKE
                // Qualified so it reads the helper's width, not the paint's own strokeWidth
                // property.
                strokeWidth = this@RoundedCornerHelper.strokeWidth
                color = strokeColor
            }
        }
    }

    /**
     * 从 AttributeSet 加载配置
     */
    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, CornerViewStyleable.CardViewLayout)

        radius = typedArray.getDimension(CornerViewStyleable.cornerRadius, 0f)
        strokeWidth = typedArray.getDimension(CornerViewStyleable.strokeWidth, 0f)
        strokeColor = typedArray.getColor(CornerViewStyleable.strokeColor, 0)
        aspectRatio = typedArray.getFloat(CornerViewStyleable.aspectRatio, 0f)

        val bgNormal = typedArray.getColor(CornerViewStyleable.backgroundNormalColor, 0)
        val bgPressed = typedArray.getColor(CornerViewStyleable.backgroundPressedColor, 0)
        // The typed array is recycled before background creation, once all values are read.
        typedArray.recycle()

        createBackground(bgNormal, bgPressed)

        // ViewGroups default to not drawing themselves, which would skip the host's draw pass and
        // its border.
        if (view is ViewGroup || strokeWidth > 0f) {
            view.setWillNotDraw(false)
        }

        applyStroke(strokeColor)
    }

    /**
     * 创建背景（普通色与按下色）
     */
    fun createBackground(normal: Int?, pressed: Int?) {
        backgroundDrawable = RippleBackgrounds.createRippleFromColor(normal, pressed)
    }
}
