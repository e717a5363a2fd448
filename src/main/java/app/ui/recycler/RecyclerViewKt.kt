/*
 * Extensions that jump a RecyclerView to an adapter position and then shift it so a SnapHelper's
 * snap point lines up, with instant and animated variants. Each one checks for a linear layout
 * manager and a valid position, stops scrolling, jumps, and then asks the snap helper for the
 * remaining offset. If layout is pending, the offset is measured in a one-shot layout listener.
 * isScrolledToEnd is a separate vertical-scroll test.
 */
package app.ui.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.core.view.ViewCompat

fun RecyclerView.isScrolledToEnd(): Boolean {
    // Example: extent 500 plus offset 1500 against a range of 2000 gives true.
    return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange()
}

fun RecyclerView.snapToPosition(position: Int, snapHelper: SnapHelper) {
    // Checked before the cast so a non-linear manager gets this message rather than a cast
    // failure.
    if (layoutManager !is LinearLayoutManager) {
        throw IllegalStateException("layoutManager 需要为 LinearLayoutManager")
    }
    // The local copy is captured now, so the listener below uses this manager even if the property
    // is later replaced.
    val layoutManager = layoutManager as LinearLayoutManager
    val count = layoutManager.getItemCount()
    // Positions below zero or at or above the item count return without changing anything.
    if (position < 0 || position >= count) {
        return
    }
    // Stopping first keeps a running fling from moving the list after the jump and skewing the
    // measured distance.
    stopScroll()
    // The jump only brings the item into the attached views so it can be found; it does not align
    // it.
    layoutManager.scrollToPosition(position)
    // Measures at once only when the view is laid out and no layout is requested; otherwise it
    // waits for the next layout pass.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested()) {
        // simple case - this View has been already laid out
        val targetView = layoutManager.findViewByPosition(position)
        // If the item is not among the attached views, no snap correction is made.
        if (targetView != null) {
            // Gives [dx, dy] from the item's current spot to its snapped spot, or null; for
            // example, [0, 120] scrolls 120 px vertically.
            val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
            if (distance != null) {
                val dx = distance[0]
                val dy = distance[1]
                // A zero offset means the item is already aligned, so no scroll is issued.
                if (dx != 0 || dy != 0) {
                    scrollBy(dx, dy)
                }
            }
        }
    } else {
        // hard case - the View is not ready yet
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the correction runs once instead of on every later layout.
                view.removeOnLayoutChangeListener(this)
                // position, layoutManager and snapHelper are the values captured when the call was
                // made.
                val targetView = layoutManager.findViewByPosition(position)
                if (targetView != null) {
                    val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
                    if (distance != null) {
                        val dx = distance[0]
                        val dy = distance[1]
                        if (dx != 0 || dy != 0) {
                            scrollBy(dx, dy)
                        }
                    }
                }
            }
        })
    }
}

/**
 * Same checks and order as snapToPosition; the final step calls smoothScrollBy instead of scrollBy.
 */
fun RecyclerView.smoothSnapToPosition(position: Int, snapHelper: SnapHelper) {
    // Same guards as snapToPosition: it throws for a non-linear manager and silently returns for
    // an out-of-range position.
    if (layoutManager !is LinearLayoutManager) {
        throw IllegalStateException("layoutManager 需要为 LinearLayoutManager")
    }
    val layoutManager = layoutManager as LinearLayoutManager
    val count = layoutManager.getItemCount()
    if (position < 0 || position >= count) {
        return
    }
    stopScroll()
    layoutManager.scrollToPosition(position)
    // In either branch only the final offset is animated; the jump above is immediate.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested()) {
        // simple case - this View has been already laid out
        val targetView = layoutManager.findViewByPosition(position)
        if (targetView != null) {
            val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
            if (distance != null) {
                val dx = distance[0]
                val dy = distance[1]
                if (dx != 0 || dy != 0) {
                    smoothScrollBy(dx, dy)
                }
            }
        }
    } else {
        // hard case - the View is not ready yet
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // One-shot listener, the same as in snapToPosition.
                view.removeOnLayoutChangeListener(this)
                val targetView = layoutManager.findViewByPosition(position)
                if (targetView != null) {
                    val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
                    if (distance != null) {
                        val dx = distance[0]
                        val dy = distance[1]
                        if (dx != 0 || dy != 0) {
                            // The animated correction starts from inside the layout callback.
                            smoothScrollBy(dx, dy)
                        }
                    }
                }
            }
        })
    }
}
