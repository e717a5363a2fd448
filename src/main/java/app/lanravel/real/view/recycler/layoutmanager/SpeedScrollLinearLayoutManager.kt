/*
 * Makes smoothScrollToPosition use a scroller whose speed is set as milliseconds per inch of
 * travel, so larger values scroll more slowly.
 */
package app.lanravel.real.view.recycler.layoutmanager

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedScrollLinearLayoutManager(
    val context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    val millisecondsPerInch: Float = 200F,
) : LinearLayoutManagerFixed(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int,
    ) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // The direction comes from the layout manager, so it respects the orientation and
                // reverse layout.
                return this@SpeedScrollLinearLayoutManager.computeScrollVectorForPosition(
                    targetPosition
                )
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // With the default 200 on a 420 dpi screen this is about 0.48 ms per pixel, so
                // 1000 pixels take roughly 476 ms.
                return millisecondsPerInch / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
