package app.lanravel.real.view.live

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util2.DimensionUtils

/**
 * A text view whose letters have a dark outline, so that they stay readable over pictures (rank
 * numbers, names over covers, countdowns on the gift button).
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val strokeColor: Int = 0x99000000.toInt()
    private val strokeWidth: Float = DimensionUtils.dpToPx(1.5f)

    /** Set while onDraw swaps the text colour, so that the swap does not ask for another draw. */
    private var drawingStroke = false

    override fun invalidate() {
        if (!drawingStroke) super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth <= 0f || Color.alpha(strokeColor) == 0) {
            super.onDraw(canvas)
            return
        }
        // The outline is drawn first, as a stroke in the outline colour, and the text over it.
        val fillColors = textColors
        drawingStroke = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeJoin = Paint.Join.ROUND
        setTextColor(strokeColor)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        setTextColor(fillColors)
        drawingStroke = false
        super.onDraw(canvas)
    }
}
