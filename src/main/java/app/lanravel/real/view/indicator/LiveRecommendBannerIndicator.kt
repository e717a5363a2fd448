package app.lanravel.real.view.indicator

import android.content.Context
import android.util.AttributeSet
import li.etc.skywidget.indicator.SimpleDrawableIndicator

/** The page dots under the live home's banners; the selection moves with an animation. */
class LiveRecommendBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleDrawableIndicator(context, attrs, defStyleAttr) {

    fun setCurrentIndex(index: Int) {
        setCurrentIndex(index, true)
    }
}
