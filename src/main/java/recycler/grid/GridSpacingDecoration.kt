/*
 * Splits a fixed gap between grid cells so every column gets an equal share; includeEdge also pads
 * the outer edges, otherwise only inner gaps are padded.
 */
package recycler.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

//  RecyclerView ItemDecoration will add fixed spacing between each item
class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1, 2 get left/right of 30/10, 20/20,
            // 10/30, so neighbours share a 30 gap. Column comes from position, so one span per
            // item is assumed.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

}
