/*
 * Draws a rounded, optionally stroked background behind text that BorderStyle draws. measureWidth
 * sets spanWidth from the text width, padding, stroke and a minimum width. draw uses that
 * spanWidth, so measuring must come first. BackgroundConfig, built through its builder, supplies
 * each size and color.
 */
package text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import textspan.BorderStyle

/**
 * spannable
 * 默认情况下，BackgroundColorSpan 会占满行高；此类可将背景占用的区域最大区域限制为 bottom - top 大小的区域。
 */
class RoundedBackgroundSpan(textConfig: BorderStyle.TextStyleConfig, private val backgroundConfig: BackgroundConfig) : BorderStyle(textConfig) {

    /**
     * Reused on every draw, so no RectF is allocated per call.
     */
    private val backgroundRect: RectF = RectF()

    private val strokeRect: RectF = RectF()

    /**
     * Lazy with no locking. The color is read from the config on first draw, so later config
     * changes do not reach the paint.
     */
    private val backgroundPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = backgroundConfig.backgroundColor
        }
    }

    private val strokePaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = backgroundConfig.strokeWidth.toFloat()
            color = backgroundConfig.strokeColor
        }
    }

    override fun measureWidth(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val textWidth = super.measureWidth(paint, text, start, end, fm)
        // Example: text width 50, padding 8 and stroke 2 give 50+16+4 = 70, and a minWidth of 80
        // raises it to 80.
        spanWidth = textWidth + backgroundConfig.padding * 2
        if (backgroundConfig.strokeWidth > 0) {
            spanWidth += backgroundConfig.strokeWidth * 2
        }
        if (spanWidth < backgroundConfig.minWidth) {
            spanWidth = backgroundConfig.minWidth
        }
        return spanWidth
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val actualTop: Float
        val actualBottom: Float
        // A positive height centers a fixed-height box in the line, so top 0, bottom 40 and height
        // 24 give 8 to 32. Otherwise the box spans the font ascent to descent around baseline y,
        // shrunk by margin on each side.
        if (backgroundConfig.height > 0) {
            actualTop = top + (bottom - top - backgroundConfig.height) / 2f
            actualBottom = actualTop + backgroundConfig.height
        } else {
            actualTop = y + paint.ascent() + backgroundConfig.margin
            actualBottom = y + paint.descent() - backgroundConfig.margin
        }
        // The fill box is inset half a stroke from the span edges. The stroke box is inset another
        // half, and its radius is cut by the same amount (radius 10 with stroke 2 gives 9), so the
        // centered stroke lies inside the fill.
        backgroundRect.set(x + backgroundConfig.strokeWidth / 2f, actualTop, x + spanWidth - backgroundConfig.strokeWidth / 2f, actualBottom)
        canvas.drawRoundRect(backgroundRect, backgroundConfig.radius.toFloat(), backgroundConfig.radius.toFloat(), backgroundPaint)
        if (backgroundConfig.strokeWidth > 0) {
            strokeRect.set(backgroundRect)
            strokeRect.inset(backgroundConfig.strokeWidth / 2f, backgroundConfig.strokeWidth / 2f)
            canvas.drawRoundRect(strokeRect, backgroundConfig.radius - backgroundConfig.strokeWidth / 2f, backgroundConfig.radius - backgroundConfig.strokeWidth / 2f, strokePaint)
        }
        // BorderStyle draws the text within the computed box, with the float bounds truncated to
        // Int.
        super.draw(canvas, text, start, end, x, actualTop.toInt(), y, actualBottom.toInt(), paint)
    }


    /**
     * Only reachable through BackgroundConfigBuilder. All values default to 0, and a strokeWidth
     * of 0 or less disables the stroke.
     */
    class BackgroundConfig private constructor() {

        internal var radius: Int = 0

        internal var padding: Int = 0

        internal var backgroundColor: Int = 0

        internal var strokeColor: Int = 0

        internal var strokeWidth: Int = 0

        internal var margin: Int = 0

        internal var height: Int = 0

        internal var minWidth: Int = 0

        class BackgroundConfigBuilder {
            private val config: BackgroundConfig = BackgroundConfig()

            fun withRadius(radius: Int): BackgroundConfigBuilder {
                config.radius = radius
                return this
            }

            fun withPadding(padding: Int): BackgroundConfigBuilder {
                config.padding = padding
                return this
            }

            fun withBackgroundColor(backgroundColor: Int): BackgroundConfigBuilder {
                config.backgroundColor = backgroundColor
                return this
            }

            fun withStrokeColor(strokeColor: Int): BackgroundConfigBuilder {
                config.strokeColor = strokeColor
                return this
            }

            fun withStrokeWidth(strokeWidth: Int): BackgroundConfigBuilder {
                config.strokeWidth = strokeWidth
                return this
            }

            fun withHeight(height: Int): BackgroundConfigBuilder {
                config.height = height
                return this
            }

            fun withMinWidth(minWidth: Int): BackgroundConfigBuilder {
                config.minWidth = minWidth
                return this
            }


            /**
             * Returns the builder's own config, not a copy, so later with-calls on this builder
             * also change configs already built.
             */
            fun build(): BackgroundConfig {
                return config
            }

        }
    }
}
