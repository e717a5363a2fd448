/*
 * Draws no selection indicator and instead marks the boundary between adjacent tabs with a short
 * rounded bar tilted 20 degrees. For each tab except the last, the bar starts at the tab's end
 * position pushed outward by its end margin, mirrored for right-to-left layouts. Each bar takes
 * its colour from the strip's colorizer for that tab index. All sizes are fixed dp values
 * converted to pixels.
 */
package app.lanravel.real.view.tab

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.ogaclejapan.smarttablayout.b_2
import compat.MarginUtils
import androidx.core.view.ViewCompat
import app.util2.DimensionUtils

@Keep
class ObliqueIndicatorSmartTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : b_2(context, attrs, defStyle) {

    /**
     * A null view gives 0. A view whose layout params are not MarginLayoutParams makes the cast
     * throw.
     */
    private fun getMarginEnd(v: View?): Int {
        return if (v == null) 0
        else MarginUtils.endMargin(v.layoutParams as ViewGroup.MarginLayoutParams)
    }

    /**
     * The empty body suppresses the base indicator, so only the tilted separators appear.
     */
    override fun drawIndicator(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, color: Int) {
        return
    }

    override fun drawSeparator(canvas: Canvas, height: Int, tabCount: Int) {
        // The divider thickness here only switches separators on or off. The bar stroke is always
        // 3 dp.
        if (dividerThickness <= 0) return

        val colorizer = tabColorizer
        val indicatorWidth = DimensionUtils.dpToPx(3f)
        val indicatorSkew = DimensionUtils.dpToPx(10f)
        val indicatorHeight = DimensionUtils.dpToPx(12f)
        val indicatorTop = DimensionUtils.dpToPx(16f)
        val cornerRadius = DimensionUtils.dpToPx(2f) // 圆角

        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

        // Draws tabCount - 1 bars, so with zero or one tab the range is empty. Each index must
        // have a child, or the !! throws.
        for (i in 0 until (tabCount - 1)) {
            val child = getChildAt(i)!!
            val end = getTabEnd(child, null, false)
            val endMargin = getMarginEnd(child)
            // In RTL the end edge lies on the left, so the margin is subtracted.
            val startIndicator = if (isRtl) {
                (end - endMargin)
            } else {
                (end + endMargin)
            }

            dividerPaint.setStrokeWidth(indicatorWidth)
            dividerPaint.setColor(colorizer.b(i))

            // Saving and restoring undoes the translate and rotate for each bar, so transforms do
            // not pile up across iterations.
            val save = canvas.save()
            try {
                canvas.translate(-indicatorSkew / 2f, 0f)
                // The pivot is the bar's centre: start + 1.5 dp horizontally and 16 + 6 = 22 dp
                // down, applied after the 5 dp shift left.
                canvas.rotate(20f, startIndicator + indicatorWidth / 2, indicatorHeight / 2 + indicatorTop)
                canvas.drawRoundRect(
                    startIndicator.toFloat(),
                    indicatorTop.toFloat(),
                    (startIndicator + indicatorWidth).toFloat(),
                    (indicatorTop + indicatorHeight).toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    dividerPaint
                )
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }
}
