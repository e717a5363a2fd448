/*
 * Makes each item whose adapter view type is ItemType.FULL_SPAN fill all spanCount columns of its
 * row, while every other item takes one column.
 */
package recycler.grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import picker.media.ItemType

class FullSpanSizeLookup(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (adapter.getItemViewType(position)) {
            ItemType.FULL_SPAN -> spanCount
            else -> 1
        }
    }
}
