/*
 * Tab indicator that draws each indicator in the given color inside the given bounds, with rounded
 * corners when indicatorCornerRadius is positive. drawIndicator reuses indicatorRectF and
 * indicatorPaint for every draw.
 */
package app.ui.tabs

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.ogaclejapan.smarttablayout.b_2

class SmartTabIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : b_2(
    context, attrs, defStyleAttr
) {

    override fun drawIndicator(
        canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, color: Int
    ) {
        indicatorRectF.set(left, top, right, bottom)
        indicatorPaint.color = color

        val radius = indicatorCornerRadius
        // A zero or negative radius falls back to drawRect.
        if (radius > 0f) {
            canvas.drawRoundRect(indicatorRectF, radius, radius, indicatorPaint)
        } else {
            canvas.drawRect(indicatorRectF, indicatorPaint)
        }
    }
}
