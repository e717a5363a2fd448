package wg

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts half of [space] between neighbouring items and, when enabled, the full [space]
 * before the first and after the last item.
 */
class EdgeSpacingItemDecoration(
    val space: Int,
    val includeStart: Boolean = false,
    val includeEnd: Boolean = false,
    val reverseLayout: Boolean = false,
    private val orientation: Int = RecyclerView.VERTICAL,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // NO_POSITION (-1) is neither first nor last, so such a view gets half spacing on both
        // sides.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount
        val isFirst = position == 0
        // With no adapter, no item counts as last.
        val isLast = itemCount != null && position == itemCount - 1
        // 1 (the default, RecyclerView.VERTICAL) spaces items sideways, as the horizontal lists
        // that use the default expect; RecyclerView.HORIZONTAL does the same. 2 spaces them
        // vertically.
        when (orientation) {
            RecyclerView.VERTICAL, RecyclerView.HORIZONTAL -> {
                // With reverseLayout, the last item sits at the start, so it takes the start
                // spacing.
                outRect.left = when {
                    !reverseLayout && isFirst -> if (includeStart) space else 0
                    reverseLayout && isLast -> if (includeStart) space else 0
                    else -> (space / 2)
                }
                outRect.right = when {
                    !reverseLayout && isLast -> if (includeEnd) space else 0
                    reverseLayout && isFirst -> if (includeEnd) space else 0
                    else -> (space / 2)
                }
            }
            // Any orientation value not matched here leaves outRect unchanged.
            2 -> {
                outRect.top = when {
                    !reverseLayout && isFirst -> if (includeStart) space else 0
                    reverseLayout && isLast -> if (includeStart) space else 0
                    else -> (space / 2)
                }
                outRect.bottom = when {
                    !reverseLayout && isLast -> if (includeEnd) space else 0
                    reverseLayout && isFirst -> if (includeEnd) space else 0
                    else -> (space / 2)
                }
            }
        }
    }

    companion object
}
