/*
 * Turns a ConstraintLayout into a rounded card by handing all styling to one RoundedCornerHelper.
 * At construction the helper reads the XML attributes and binds a background. At runtime, colors
 * can be swapped through two entry points: the resource-id one resolves ids and forwards to the
 * color-int one. Each size change passes the new bounds to the helper. When the helper's aspect
 * ratio is positive, the view is measured a second time with a fixed height.
 */
package li.etc.skywidget.cardlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.rounded.RoundedCornerHelper
import compat.ColorCompat

class CardConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the card state that every override and setter below reads or updates.
     */
    private val cardHelper = RoundedCornerHelper(this)

    init {
        cardHelper.loadAttributes(context, attrs)
        cardHelper.bindBackground()
    }

    /**
     * Resolves resource ids to color ints. A missing stroke id becomes 0, while a missing pressed
     * id stays null and is passed on as null.
     */
    fun changeColor(backgroundNormalColorRes: Int, backgroundPressedColorRes: Int? = null, strokeColorRes: Int? = null) {
        changeColorInt(
            ColorCompat.getColor(context, backgroundNormalColorRes),
            backgroundPressedColorRes?.let { ColorCompat.getColor(context, it) },
            strokeColorRes?.let { ColorCompat.getColor(context, it) } ?: 0)
    }

    /**
     * Rebuilds the background, applies the stroke, then binds with true. A null stroke is sent as
     * 0.
     */
    fun changeColorInt(backgroundNormalColor: Int, backgroundPressedColor: Int? = null, strokeColor: Int? = null) {
        cardHelper.createBackground(backgroundNormalColor, backgroundPressedColor)
        cardHelper.applyStroke(strokeColor ?: 0)
        cardHelper.bindBackground(true)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        cardHelper.drawBorder(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without this first pass measuredWidth would not yet hold this pass's width for the ratio
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure again with the height derived from the measured width and the aspect ratio
        if (cardHelper.aspectRatio > 0f) {
            val width = measuredWidth
            // An Int divided by a Float, then truncated: width 300 at ratio 1.5 gives 200, and
            // width 100 at ratio 3 gives 33. A ratio of 0 or less never reaches this division.
            val height = (width / cardHelper.aspectRatio).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Bounds reach the helper before super runs, so it already has the new size when the base
        // class handles the change.
        cardHelper.updateBounds(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setRadius(cornerRadius: Float) {
        cardHelper.setRadius(cornerRadius)
    }
}
