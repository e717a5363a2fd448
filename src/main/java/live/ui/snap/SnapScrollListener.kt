/*
 * Turns RecyclerView scroll events into pager-style callbacks. onScrolled takes the SnapHelper
 * installed as the view's fling listener and finds the current snap view. It reports
 * onPageSelected when that view's position changes, then works out which page is being left and
 * how far it has moved, passing both to onPageScrolled. onScrollStateChanged sends a zero offset
 * for the selected page once scrolling stops.
 */
package live.ui.snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

/**
 * 配合 SnapHelper 使用，按页回调选中位置和滚动偏移。
 */
abstract class SnapScrollListener : RecyclerView.OnScrollListener() {
    private var snapHelper: SnapHelper? = null
    var currentPosition = -1
        private set


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val position = currentPosition
        // No callback fires until onScrolled has selected a page.
        if (position == RecyclerView.NO_POSITION) return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0f, 0)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lm = recyclerView.layoutManager ?: return
        // The helper is looked up on the first scroll; if the fling listener is not a SnapHelper,
        // no callbacks ever fire.
        if (snapHelper == null) {
            val onFlingListener = recyclerView.onFlingListener;
            if (onFlingListener is SnapHelper) {
                snapHelper = onFlingListener
            }
        }
        val helper = snapHelper ?: return
        val view = helper.findSnapView(lm) ?: return
        val position = lm.getPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (currentPosition != position) {
            currentPosition = position
            onPageSelected(position)
        }
        var positionOffset = 0f
        var positionOffsetPixels = 0
        //helper.calculateDistanceToFinalSnap	计算目标item需要移动方向和距离
        val distance = helper.calculateDistanceToFinalSnap(lm, view)
        if (distance != null) {
            val scrollX = if (lm.canScrollHorizontally()) distance[0] else distance[1]
            // With a width of 400 and a distance of -100, the offset is -0.25, which is made
            // positive below.
            positionOffset = scrollX.toFloat() / if (lm.canScrollHorizontally()) view.width else view.height;
            positionOffsetPixels = scrollX
        }

        var pagePosition = position
        // When the snap view still has a positive distance to travel, the page is reported as
        // position - 1. The offset is then measured from that previous item's own snap distance,
        // or left at 0 if that item is not laid out.
        if (positionOffset <= 0) {
            positionOffset = abs(positionOffset)
            positionOffsetPixels = abs(positionOffsetPixels)
        } else {
            pagePosition = position - 1
            val prevView = lm.findViewByPosition(position - 1)
            val range = if (prevView == null) null else helper.calculateDistanceToFinalSnap(lm, prevView);
            positionOffset = 0f
            positionOffsetPixels = 0
            if (range != null) {
                positionOffset = if (lm.canScrollHorizontally()) range[0].toFloat() / view.width else range[1].toFloat() / view.height
                positionOffsetPixels = if (lm.canScrollHorizontally()) range[0] else range[1]
            }
            positionOffset = abs(positionOffset)
            positionOffsetPixels = abs(positionOffsetPixels)
        }
        onPageScrolled(pagePosition, positionOffset, positionOffsetPixels)
    }

    open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    open fun onPageSelected(position: Int) {
    }
}
