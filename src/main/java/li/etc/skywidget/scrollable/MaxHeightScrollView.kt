/*
 * A nested scroll view whose measured height is capped by maxHeight. The cap is read in pixels
 * from the layout attribute or set in code, and when it is positive it replaces the parent's
 * height spec, so taller content scrolls inside the cap.
 */
package li.etc.skywidget.scrollable

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import res.Styleable

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Pixels; 0 or less turns the cap off, and a new value takes effect from the next measure
     * pass.
     */
    var maxHeight: Int = 0

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, Styleable.MaxHeightScrollView)
            maxHeight = array.getDimensionPixelSize(Styleable.MaxHeightScrollView_maxHeight, 0)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // AT_MOST lets shorter content wrap: with maxHeight 300, content of 120 px measures
            // 120, while content of 800 px measures 300 and scrolls.
            val mh = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, mh)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
