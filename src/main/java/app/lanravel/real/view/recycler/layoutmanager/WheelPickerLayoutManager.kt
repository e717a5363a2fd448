/*
 * Turns a linear list into a wheel picker. A snap helper settles the nearest item on the center,
 * padding of half the leftover space lets the first and last items reach it, and children shrink
 * and fade by distance from the center after each layout and scroll. When scrolling goes idle,
 * selectedListener receives the holder of the centered item.
 */
package app.lanravel.real.view.recycler.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

/**
 * scale is the size a child takes at half the list's extent or farther from the center, and alpha
 * is scale raised to scaleAlphaPow, so 0.8 and 9 give about 0.13 there.
 */
class WheelPickerLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    private val scale: Float = 0.8f,  // scale For Non-selected item
    private var scaleAlphaPow: Float = 9f,
) : app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed(
    context,
    orientation,
    reverseLayout
) {

    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null

    /**
     * selected item listener
     */
    var selectedListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    /**
     * Attaching the snap helper throws IllegalStateException if the RecyclerView already has a
     * different OnFlingListener. Setting clipToPadding to false keeps items drawn inside the
     * padding that onLayoutCompleted adds.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view

        // attach the snap helper
        snapHelper.attachToRecyclerView(recyclerView)

        // dismiss clipping to padding
        recyclerView?.clipToPadding = false
    }

    fun findCenterViewHolder(): RecyclerView.ViewHolder? {
        val snapView = snapHelper.findSnapView(this) ?: return null
        return recyclerView?.findContainingViewHolder(snapView)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val centerSmoothScroller = CenterSmoothScroller(recyclerView.context).also {
            it.targetPosition = position
        }

        startSmoothScroll(centerSmoothScroller)
    }

    fun scaleItemsHorizontally() {
        val parentCenterX = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue

            val childMidPoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f

            // For width 400 and a child centered at 300, delta is 100, the factor is 1 - 0.2 × 0.5
            // = 0.9 and alpha is 0.9^9 ≈ 0.39. The min caps delta, so farther children stay at
            // scale.
            val scaledDelta = min(parentCenterX, abs(parentCenterX - childMidPoint))

            // Before measurement the width is 0, so children keep full size instead of the code
            // dividing by zero.
            val scaleFactor = if (parentCenterX > 0f) {
                1f + (scale - 1f) * scaledDelta / parentCenterX
            } else 1f

            child.scaleX = scaleFactor
            child.scaleY = scaleFactor

            if (scaleAlphaPow > 0f) {
                child.alpha = scaleFactor.pow(scaleAlphaPow)
            }
        }
    }

    fun scaleItemsVertically() {
        val parentMidY = height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue

            val childMidPoint = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f

            val scaledDelta = min(parentMidY, abs(parentMidY - childMidPoint))

            val scaleFactor = if (parentMidY > 0f) {
                1f + (scale - 1f) * scaledDelta / parentMidY
            } else 1f

            child.scaleX = scaleFactor
            child.scaleY = scaleFactor

            if (scaleAlphaPow > 0f) {
                child.alpha = scaleFactor.pow(scaleAlphaPow)
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)

        // The pre-layout pass is skipped, and scaling runs on the real layout pass.
        if (itemCount < 0 || state.isPreLayout) return

        // horizontal scroll
        if (canScrollHorizontally()) {
            scaleItemsHorizontally()
        }
        // vertical scroll
        else if (canScrollVertically()) {
            scaleItemsVertically()
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        // Runs after every layout pass. setPadding only triggers a new layout when a value
        // changes, so repeated passes settle once the padding is stable.
        super.onLayoutCompleted(state)
        // 没有条目时返回
        if (itemCount <= 0) return
        // recyclerView为空
        val rv = recyclerView ?: return
        // recyclerView宽高
        val rvWidth = rv.measuredWidth
        val rvHeight = recyclerView?.measuredHeight ?: return
        // 找到第一个条目，如果为空返回
        val firstView = findViewByPosition(findFirstVisibleItemPosition()) ?: return

        // 获得第一个条目的宽高
        val cWidth = firstView.measuredWidth
        val cHeight = firstView.measuredHeight

        // horizontal scroll
        if (canScrollHorizontally()) {
            // A 400 px list with 100 px items gets 150 px of padding on each side, which lets an
            // end item reach the center. Item sizes come from the first visible child only.
            val paddingWidth = (rvWidth - cWidth) / 2
            recyclerView?.setPadding(paddingWidth, 0, paddingWidth, 0)
        }
        // vertical scroll
        else if (canScrollVertically()) {
            val paddingHeight = (rvHeight - cHeight) / 2
            recyclerView?.setPadding(0, paddingHeight, 0, paddingHeight)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // call in main thread
        super.onScrollStateChanged(state)

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The listener is not called when no child is centered.
            selectedListener?.let { it(findCenterViewHolder() ?: return) }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Scaling reads child positions after this scroll is applied.
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleItemsHorizontally()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        scaleItemsVertically()
        return scrolled
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        /**
         * Returns the difference between the box center and the view center: a box of 0–400 and a
         * view of 300–400 give 200 − 350 = −150, which moves the view to the center. Halves use
         * integer division.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }
}
