/*
 * Measures the label as the text width plus padding on each side. It draws a rounded box that
 * fills the line's top-to-bottom height with a horizontal gradient, then draws the text over it on
 * the original baseline. The caller's paint is borrowed and its shader and colour are restored
 * after drawing.
 */
package ui.span

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan
import androidx.core.graphics.ColorUtils

/**
 * A label: the text in [textColor] on a rounded background that fades from [backgroundColor] at
 * the start to transparent at the end.
 */
class GradientSpan(private val textColor: Int, private val backgroundColor: Int) : ReplacementSpan() {

    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        // Padding is a third of the text size; for example, 30 px text gives 10 px per side. The
        // sum is truncated to Int.
        return (paint.measureText(text, start, end) + 2 * padding(paint)).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val padding = padding(paint)
        val width = paint.measureText(text, start, end) + 2 * padding
        rect.set(x, top.toFloat(), x + width, bottom.toFloat())
        val oldColor = paint.color
        val oldShader = paint.shader
        paint.shader = LinearGradient(
            rect.left, 0f, rect.right, 0f,
            backgroundColor, ColorUtils.setAlphaComponent(backgroundColor, 0), Shader.TileMode.CLAMP
        )
        // Half the height gives fully round ends.
        val radius = rect.height() / 2
        canvas.drawRoundRect(rect, radius, radius, paint)
        // The shader is reset before the text is drawn, so the text comes out in solid textColor.
        paint.shader = oldShader
        paint.color = textColor
        if (text != null) canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.color = oldColor
    }

    private fun padding(paint: Paint) = paint.textSize / 3
}
