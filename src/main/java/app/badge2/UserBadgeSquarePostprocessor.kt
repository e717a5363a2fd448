/*
 * Draws the user level in place onto the image's lower right corner as a white number in a rounded
 * pill filled with levelBackgroundColor, or black when that is null or empty. All sizes come from
 * the bitmap width: the text size is a quarter of it and the gap a fourteenth.
 */
package app.badge2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import androidx.core.graphics.toColorInt
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.request.BasePostprocessor
import kotlin.math.max

/**
 * 用户等级方形徽章后处理器，用于在图像上绘制用户等级
 *
 * @param level 用户等级
 * @param levelBackgroundColor 用户等级背景颜色
 */
class UserBadgeSquarePostprocessor(
    private val level: Int,
    private val levelBackgroundColor: String?
) : BasePostprocessor() {

    // 背景画笔和文字画笔
    private val backgroundPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = if (levelBackgroundColor.isNullOrEmpty()) Color.BLACK else levelBackgroundColor.toColorInt()
    }
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    // 矩形区域
    private val badgeRect = RectF()

    override fun process(bitmap: Bitmap) {
        val canvas = Canvas(bitmap)
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        textPaint.textSize = bitmapWidth / 4
        val spacing = bitmapWidth / 14
        val fontMetrics = textPaint.fontMetricsInt
        val levelWidth = textPaint.measureText(level.toString())
        val levelHeight = (fontMetrics.descent - fontMetrics.ascent).toFloat()
        // The pill is levelHeight tall, so the max keeps its width no less than its height, and a
        // one-digit level gives a circle.
        val width = max(spacing * 2 + levelWidth, levelHeight)
        val rectX = bitmapWidth - width
        val rectY = bitmapHeight - levelHeight - spacing
        val cornerRadius = levelHeight / 2F
        badgeRect.set(rectX, rectY, bitmapWidth, bitmapHeight - spacing)
        // Adding half the top-to-bottom span minus bottom centres the glyph box vertically on the
        // pill.
        val baseY = badgeRect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2F - fontMetrics.bottom)
        val baseX = badgeRect.left + spacing
        canvas.drawRoundRect(
            badgeRect,
            cornerRadius,
            cornerRadius,
            backgroundPaint
        )
        canvas.drawText(level.toString(), baseX, baseY, textPaint)
    }

    override fun getPostprocessorCacheKey(): SimpleCacheKey {
        // The key holds level and colour, so the same pair reuses a cached result.
        return SimpleCacheKey("user-badge-square-$level-$levelBackgroundColor")
    }
}
