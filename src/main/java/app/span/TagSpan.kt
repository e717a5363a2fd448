package app.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text as a small tag: text in the [textColor] on a rounded plate in the
 * [backgroundColor] (colours as the server sends them, "#RRGGBB" or "#AARRGGBB"), with half a line
 * height of padding on each side. A colour that does not parse gives white text on a dark plate.
 */
class TagSpan(textColor: String?, backgroundColor: String?) : ReplacementSpan() {

    private val textColor = parseColor(textColor, Color.WHITE)
    private val backgroundColor = parseColor(backgroundColor, 0x66000000)

    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        return Math.round(paint.measureText(text, start, end) + padding(paint) * 2)
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val padding = padding(paint)
        val textWidth = paint.measureText(text, start, end)
        val metrics = paint.fontMetrics
        rect.set(x, y + metrics.ascent, x + textWidth + padding * 2, y + metrics.descent)
        val oldColor = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.color = oldColor
    }

    private fun padding(paint: Paint): Float = paint.textSize / 2

    private fun parseColor(color: String?, default: Int): Int =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default
}
