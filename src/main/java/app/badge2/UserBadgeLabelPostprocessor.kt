/*
 * Builds a wide badge image from a source bitmap. process allocates a new bitmap 3.5 times the
 * source height wide, draws a rounded gradient frame, copies the source into the left part with a
 * level pill at its lower right, and writes the name to the right. The gradient maps are parsed
 * once in init into colour and offset arrays. process stores size values in fields that
 * drawBackground and drawLabel read, and drawBackground fills innerRect for drawLabel's baseline,
 * so the three draw calls must run in this order.
 */
package app.badge2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import androidx.core.graphics.toColorInt
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.request.BasePostprocessor
import kotlin.math.max

/**
 * 用户标签图像后处理器，用于绘制带有用户等级和标签的图像
 *
 * @param level 用户等级
 * @param levelBackgroundColor 用户等级背景颜色
 * @param name 标签名称
 * @param backgroundGradientColor 背景渐变颜色
 * @param borderGradientColor 边框渐变颜色
 */
class UserBadgeLabelPostprocessor(
    private val level: Int,
    private val levelBackgroundColor: String?,
    private val name: String,
    private val backgroundGradientColor: Map<String, String>?,
    private val borderGradientColor: Map<String, String>?
) : BasePostprocessor() {

    // 文字、背景、描边和位图画笔
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        isFakeBoldText = true
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // A null or empty levelBackgroundColor falls back to black; any other string is parsed by
        // toColorInt, which throws if it is not a valid colour.
        color = if (levelBackgroundColor.isNullOrEmpty()) Color.BLACK else levelBackgroundColor.toColorInt()
    }
    /**
     * Both round rects in drawBackground use this paint and its shader is replaced before each
     * draw, so when only one gradient is given the other rect reuses the shader left on the paint,
     * and with none both use the default black.
     */
    private val strokePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    // 矩形区域
    private val badgeRect = RectF()

    // 圆角半径和内边距
    private var cornerRadius = 0F
    private var padding = 0F
    private var inset = 0F
    private var height = 0

    // 内外矩形区域，背景渐变和边框渐变
    private var outerRect = RectF()
    private var innerRect = RectF()
    private var backgroundGradient: Pair<IntArray, FloatArray>? = null
    private var borderGradient: Pair<IntArray, FloatArray>? = null

    init {
        // 初始化背景渐变颜色
        if (!backgroundGradientColor.isNullOrEmpty()) {
            // Keys are sorted by their number, and each colour sits at its key divided by 100,
            // clamped to 0..1. For example, "50" gives 0.5 and "150" gives 1. A key that is not a
            // number makes toFloat throw.
            val sortedKeys = backgroundGradientColor.keys.sortedBy { it.toFloat() }
            val offsets = sortedKeys
                .map { (it.toFloat() / 100f).coerceAtLeast(0f).coerceAtMost(1f) }
                .toFloatArray()
            val colors = sortedKeys
                .map { backgroundGradientColor.getValue(it).toColorInt() }
                .toIntArray()
            backgroundGradient = colors to offsets
        }
        // 初始化边框渐变颜色
        if (!borderGradientColor.isNullOrEmpty()) {
            // Parsed the same way as the background gradient; getValue cannot miss because each
            // key comes from the map itself.
            val sortedKeys = borderGradientColor.keys.sortedBy { it.toFloat() }
            val offsets = sortedKeys
                .map { (it.toFloat() / 100f).coerceAtLeast(0f).coerceAtMost(1f) }
                .toFloatArray()
            val colors = sortedKeys
                .map { borderGradientColor.getValue(it).toColorInt() }
                .toIntArray()
            borderGradient = colors to offsets
        }
    }

    override fun process(
        sourceBitmap: Bitmap,
        bitmapFactory: PlatformBitmapFactory
    ): CloseableReference<Bitmap> {
        // All sizes scale with the source height: for height 64, inset is 2, cornerRadius 20,
        // padding 4, and the new bitmap is 224 by 64.
        height = sourceBitmap.height
        inset = height / 32F
        cornerRadius = height / 3.2F
        padding = height / 16F
        val redBitmapReference =
            bitmapFactory.createBitmap((height * 3.5F).toInt(), height)
        try {
            val destBitmap = redBitmapReference.get()
            val canvas = Canvas(destBitmap)
            drawBackground(canvas, destBitmap!!)
            drawLevelBadge(canvas, sourceBitmap)
            drawLabel(canvas)
            // The caller gets its own clone of the reference while the finally block closes the
            // local one, so the bitmap lives until the caller closes the clone, and it is still
            // released if drawing throws.
            return CloseableReference.cloneOrNull(redBitmapReference)!!
        } finally {
            CloseableReference.closeSafely(redBitmapReference)
        }
    }

    /**
     * 绘制背景
     */
    private fun drawBackground(canvas: Canvas, destBitmap: Bitmap) {
        val bitmapWidth = destBitmap.width.toFloat()
        val bitmapHeight = destBitmap.height.toFloat()
        // The outer rect spans the full width but is inset vertically; for height 64 it is 0,2 to
        // 224,62 and the inner rect is 4,6 to 220,58.
        outerRect.set(
            0F,
            inset,
            bitmapWidth,
            bitmapHeight - inset
        )
        innerRect.set(
            padding,
            padding + inset,
            bitmapWidth - padding,
            bitmapHeight - padding - inset
        )
        borderGradient?.let {
            strokePaint.shader = LinearGradient(
                0F, 0F, bitmapWidth, bitmapHeight,
                it.first, it.second, Shader.TileMode.REPEAT
            )
        }
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, strokePaint)
        backgroundGradient?.let {
            strokePaint.shader = LinearGradient(
                padding, padding,
                bitmapWidth - padding, bitmapHeight - padding,
                it.first,
                it.second,
                Shader.TileMode.REPEAT
            )
        }
        canvas.drawRoundRect(
            innerRect,
            cornerRadius - padding / 2F,
            cornerRadius - padding / 2F,
            strokePaint
        )
    }

    /**
     * 绘制用户等级徽章
     */
    private fun drawLevelBadge(canvas: Canvas, bitmap: Bitmap) {
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        // Sizes here follow the source width, not the stored height, and the pill is placed within
        // the source bounds.
        textPaint.textSize = bitmapWidth / 4
        val space = bitmapWidth / 14
        val fontMetrics = textPaint.fontMetricsInt
        val textWidth = textPaint.measureText(level.toString())
        val textHeight = (fontMetrics.descent - fontMetrics.ascent).toFloat()
        // The pill is textHeight tall, so the max keeps it at least as wide as it is tall; a short
        // level such as 5 yields a circle of diameter textHeight.
        val width = max(space * 2 + textWidth, textHeight)
        val rectX = bitmapWidth - width
        val rectY = bitmapHeight - textHeight - space
        val cornerRadius = textHeight / 2F
        badgeRect.set(rectX, rectY, bitmapWidth, bitmapHeight - space)
        // Shifting the centre by half the top-to-bottom span minus bottom puts the middle of the
        // glyph box on the pill's centre line.
        val baseY = badgeRect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2F - fontMetrics.bottom)
        val baseX = badgeRect.left + space
        // The source is drawn first so the pill lands on top of it, flush right with a gap of
        // space below it.
        canvas.drawBitmap(bitmap, 0F, 0F, bitmapPaint)
        canvas.drawRoundRect(
            badgeRect,
            cornerRadius,
            cornerRadius,
            backgroundPaint
        )
        canvas.drawText(level.toString(), baseX, baseY, textPaint)
    }

    /**
     * 绘制标签
     */
    private fun drawLabel(canvas: Canvas) {
        // Overwrites the text size left by drawLevelBadge; the name starts just past a square of
        // the source height, at x 72 for height 64.
        textPaint.textSize = height / 2F
        val baseX = height + height / 8F
        val fontMetrics = textPaint.fontMetricsInt
        val baseY = innerRect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2F - fontMetrics.bottom)
        canvas.drawText(name, baseX, baseY, textPaint)
    }

    override fun getPostprocessorCacheKey(): SimpleCacheKey {
        // Only level, levelBackgroundColor and name form the key; a null colour appears as the
        // text null, as in user-badge-label-5-null-VIP.
        return SimpleCacheKey("user-badge-label-$level-$levelBackgroundColor-$name")
    }

    companion object
}
