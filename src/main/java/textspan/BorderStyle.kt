package textspan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.ReplacementSpan

/**
 * Draws its text in its own colour, size and typeface, centred horizontally in [spanWidth] and
 * vertically between the top and bottom that [draw] receives. Subclasses widen the span in
 * [measureWidth] and draw behind the text.
 */
open class BorderStyle(private val textConfig: TextStyleConfig) : ReplacementSpan() {

    /**
     * Width of the span as last measured; [draw] reads it, so measuring comes first.
     */
    protected var spanWidth: Int = 0

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun styledPaint(paint: Paint): Paint = textPaint.apply {
        set(paint)
        textConfig.textColor?.let { color = it }
        textConfig.textSize?.let { textSize = it.toFloat() }
        textConfig.typeface?.let { typeface = it }
    }

    final override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        spanWidth = measureWidth(paint, text, start, end, fm)
        return spanWidth
    }

    /**
     * Width of the styled text; the font metrics, when asked for, are those of the styled text.
     */
    open fun measureWidth(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val styled = styledPaint(paint)
        if (fm != null) {
            styled.getFontMetricsInt(fm)
        }
        spanWidth = Math.round(styled.measureText(text, start, end))
        return spanWidth
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val styled = styledPaint(paint)
        val textWidth = styled.measureText(text, start, end)
        val metrics = styled.fontMetrics
        val baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f
        canvas.drawText(text, start, end, x + (spanWidth - textWidth) / 2f, baseline, styled)
    }

    /**
     * A null value keeps the one of the paint the text is laid out with.
     */
    class TextStyleConfig private constructor() {

        internal var textColor: Int? = null

        internal var textSize: Int? = null

        internal var typeface: Typeface? = null

        class TextStyleBuilder {
            private val config = TextStyleConfig()

            fun withTextColor(textColor: Int): TextStyleBuilder {
                config.textColor = textColor
                return this
            }

            /**
             * Size in pixels.
             */
            fun withTextSize(textSize: Int): TextStyleBuilder {
                config.textSize = textSize
                return this
            }

            fun withTypeface(typeface: Typeface?): TextStyleBuilder {
                config.typeface = typeface
                return this
            }

            fun build(): TextStyleConfig = config
        }
    }
}
