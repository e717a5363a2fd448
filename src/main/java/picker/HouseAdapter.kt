/*
 * Lists HouseDialog item titles in a RecyclerView, keeping its own mutable list that submitList
 * swaps out under the same lock getItem uses.
 */
package picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.ui.self.edit.dialog.HouseDialog.ItemModel

class HouseAdapter : RecyclerView.Adapter<HouseViewHolder>() {
    var list = mutableListOf<ItemModel>()

    // Falls back to the last item when the position is out of range
    @Synchronized
    fun getItem(position: Int): ItemModel {
        return if (list.size > position) {
            list[position]
        } else {
            // With 2 items, position 4 fails the size check and returns index 1; an empty list
            // throws NoSuchElementException here.
            list.last()
        }
    }
    override fun onBindViewHolder(holder: HouseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HouseViewHolder {
        return HouseViewHolder.create(parent)
    }
    @Synchronized
    fun submitList(listData: List<ItemModel>) {
        list.clear()
        list.addAll(listData)
        // The whole list is redrawn, since no per-item change is reported.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
