/*
 * Gives a NestedScrollView a rounded card look through a RoundedCornerHelper. The helper loads
 * attributes and binds a background at construction, and draws the border after the normal draw.
 * It also receives bounds on every size change. When its aspect ratio is positive, the second
 * measure pins the view's own height to its width divided by that ratio, whatever the content
 * height.
 */
package li.etc.skywidget.cardlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import app.ui.rounded.RoundedCornerHelper

class CardScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val cardHelper = RoundedCornerHelper(this)

    init {
        cardHelper.loadAttributes(context, attrs)
        cardHelper.bindBackground()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Drawn after super.draw, so the border sits over the scrolled content.
        cardHelper.drawBorder(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure again with the height derived from the measured width and the aspect ratio
        if (cardHelper.aspectRatio > 0f) {
            val width = measuredWidth
            // Width 300 at ratio 0.75 gives a height of 400, taller than wide. A ratio of 0 or
            // less skips this pass.
            val height = (width / cardHelper.aspectRatio).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        cardHelper.updateBounds(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setRadius(cornerRadius: Float) {
        cardHelper.setRadius(cornerRadius)
    }
}
