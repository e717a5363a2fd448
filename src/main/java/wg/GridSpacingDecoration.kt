/*
 * Computes per-item offsets for a RecyclerView laid out by a GridLayoutManager, so that grid items
 * get even gaps. Builder creates the single instance through the private constructor and writes
 * the spacing into it, and build returns that same object. getItemOffsets reads each item's span
 * size, span index and span group from the layout manager's SpanSizeLookup, and the two row
 * helpers compare an item's span group with the first group and with the last item's group.
 */
package wg

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration private constructor() : RecyclerView.ItemDecoration() {
    private var includeEdge = false
    private var includeTop = false
    private var includeBottom = false
    private var horizontalSpace = 10
    private var verticalSpace = 10

    private fun setHorizontalSpace(space: Int) {
        horizontalSpace = space
    }

    private fun setVerticalSpace(space: Int) {
        verticalSpace = space
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Requires a GridLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanSizeLookup = layoutManager.spanSizeLookup
        val spanCount = layoutManager.spanCount
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        val holder = parent.findContainingViewHolder(view) ?: return
        val position = holder.absoluteAdapterPosition
        // An item without an adapter position keeps whatever offsets outRect already holds.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val isFirstInRow = isFirstInRow(position, spanSizeLookup, spanCount)
        val isLastInRow = isLastInRow(position, itemCount, spanSizeLookup, spanCount)
        val spanSize = spanSizeLookup.getSpanSize(position)
        val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
        if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
            // Only the first span group gets top space, and only when includeTop is set.
            outRect.top = if (isFirstInRow && includeTop) verticalSpace else 0
            outRect.bottom =
                if (isLastInRow && !includeBottom) 0 else verticalSpace // item bottom
            // A full-width item takes the edge space on both sides, or none at all.
            if (spanSize == spanCount) {
                outRect.left = if (includeEdge) horizontalSpace else 0
                outRect.right = if (includeEdge) horizontalSpace else 0
            } else {
                // Assumes every item in the row has the same span size, e.g. spanIndex 2 with
                // spanSize 1 gives column 2.
                val columnIndex = spanIndex / spanSize
                if (includeEdge) {
                    // With space 12 and spanCount 3 this gives column 0 left 12 and right 4,
                    // column 1 left 8 and right 8, and column 2 left 4 and right 12.
                    outRect.left = horizontalSpace - columnIndex * horizontalSpace / spanCount
                    outRect.right = (columnIndex + 1) * horizontalSpace / spanCount
                } else {
                    // With space 12 and spanCount 3 this gives left/right values of 0/8, 4/4 and
                    // 8/0, so each column gives up 8 and neighbouring gaps add up to 12.
                    outRect.left = columnIndex * horizontalSpace / spanCount
                    outRect.right =
                        horizontalSpace - (columnIndex + 1) * horizontalSpace / spanCount
                }
            }
        } else {
            // In a horizontal grid a span group is a column, so here the first and last groups
            // lose their outer half spaces.
            if (includeEdge) {
                outRect.left = horizontalSpace / 2
                outRect.right = horizontalSpace / 2
            } else {
                outRect.left = if (isFirstInRow) 0 else horizontalSpace / 2
                outRect.right = if (isLastInRow) 0 else horizontalSpace / 2
            }
            outRect.bottom = verticalSpace
        }
    }

    fun isFirstInRow(
        position: Int,
        spanSizeLookup: GridLayoutManager.SpanSizeLookup,
        spanCount: Int
    ): Boolean {
        val spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount)
        return spanGroupIndex == 0
    }

    fun isLastInRow(
        position: Int, itemCount: Int, spanSizeLookup: GridLayoutManager.SpanSizeLookup, spanCount: Int
    ): Boolean {
        val spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount)
        val lastSpanGroupIndex = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)

        return spanGroupIndex == lastSpanGroupIndex
    }


    class Builder {
        private val decoration: GridSpacingDecoration

        init {
            decoration = GridSpacingDecoration()
        }

        fun setSpace(space: Int): Builder {
            decoration.setHorizontalSpace(space)
            decoration.setVerticalSpace(space)
            return this
        }

        fun setSpacing(horizontalSpace: Int, verticalSpace: Int): Builder {
            decoration.setHorizontalSpace(horizontalSpace)
            decoration.setVerticalSpace(verticalSpace)
            return this
        }

        /**
         * Each call returns the same instance, so setters called after build still change the
         * decoration that was already built.
         */
        fun build(): GridSpacingDecoration {
            return decoration
        }
    }
}
