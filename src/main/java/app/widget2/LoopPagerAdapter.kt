/*
 * Base adapter for a looping pager: it adds two positions when there are several items and folds
 * adapter positions back onto the list by modulo.
 */
package app.widget2

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

abstract class LoopPagerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected val items: MutableList<T> = ArrayList()

    override fun getItemCount(): Int {
        val size = items.size
        // 可以无限循环的长度
        return if (size > 1) size + 2 else size
    }

    fun getRealPosition(position: Int): Int {
        // With 3 items, positions 0 to 4 map to 0,1,2,0,1; sizes 0 and 1 return 0 and never reach
        // the modulo.
        return if (getRealListSize() <= 1) 0 else position % getRealListSize()
    }

    fun getList(): MutableList<T> {
        return items
    }

    fun getRealListSize(): Int {
        return items.size
    }

    @Synchronized
    fun submitList(collections: Collection<T>) {
        items.clear()
        items.addAll(collections)
        notifyDataSetChanged()
    }

    fun getIndicatorIndex(position: Int): Int {
        val newPosition = getRealPosition(position)
        // Real index 0 reports the list size, so with 3 items positions 0 to 4 give 3,1,2,3,1.
        return if (newPosition == 0) getRealListSize() else newPosition
    }
}
