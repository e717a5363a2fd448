/*
 * Styles a RelativeLayout as a rounded card through one RoundedCornerHelper that holds the radius,
 * aspect ratio and background state. Construction reads XML attributes into the helper and binds
 * its background. The color methods route resource ids to color ints and then rebuild, stroke and
 * rebind that background. Layout passes bounds to the helper on every size change and, when its
 * ratio is positive, measures twice so the height follows the width.
 */
package li.etc.skywidget.cardlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.ui.rounded.RoundedCornerHelper
import compat.ColorCompat

class CardRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val cardHelper = RoundedCornerHelper(this)

    init {
        cardHelper.loadAttributes(context, attrs)
        cardHelper.bindBackground()
    }

    /**
     * Looks up each resource id as a color. The stroke falls back to 0 when absent, while an
     * absent pressed color remains null.
     */
    fun changeColor(backgroundNormalColorRes: Int, backgroundPressedColorRes: Int? = null, strokeColorRes: Int? = null) {
        changeColorInt(ColorCompat.getColor(context, backgroundNormalColorRes),
            backgroundPressedColorRes?.let { ColorCompat.getColor(context, it) },
            strokeColorRes?.let { ColorCompat.getColor(context, it) } ?: 0)
    }

    /**
     * Three steps in order: create the background from the fill colors, apply the stroke (null
     * becomes 0), and bind with true.
     */
    fun changeColorInt(backgroundNormalColor: Int, backgroundPressedColor: Int? = null, strokeColor: Int? = null) {
        cardHelper.createBackground(backgroundNormalColor, backgroundPressedColor)
        cardHelper.applyStroke(strokeColor ?: 0)
        cardHelper.bindBackground(true)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Drawing the border last keeps it on top of the background and the children.
        cardHelper.drawBorder(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure again with the height derived from the measured width and the aspect ratio
        if (cardHelper.aspectRatio > 0f) {
            val width = measuredWidth
            // Width 400 at ratio 1.5 yields 266.67, which truncates to 266.
            val height = (width / cardHelper.aspectRatio).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Updating the helper before super means it holds the current bounds during the base
        // handling.
        cardHelper.updateBounds(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setRadius(cornerRadius: Float) {
        cardHelper.setRadius(cornerRadius)
    }
}
