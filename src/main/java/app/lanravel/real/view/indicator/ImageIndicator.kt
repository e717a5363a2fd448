package app.lanravel.real.view.indicator

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import me.relex.circleindicator.CircleIndicator2

/** The page dots of a profile card's image strip, following the strip's snapped image. */
class ImageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CircleIndicator2(context, attrs) {

    fun attach(recyclerView: RecyclerView, snapHelper: SnapHelper) {
        attachToRecyclerView(recyclerView, snapHelper)
    }

    fun setCurrentItem(position: Int) {
        animatePageSelected(position)
    }
}
