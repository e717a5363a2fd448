/*
 * Shows CarItem titles in a RecyclerView from a list the adapter owns, which submitList replaces
 * wholesale and getItem reads, both locked on the adapter instance.
 */
package picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.ui.self.edit.dialog.CarDialog.CarItem

class CarAdapter : RecyclerView.Adapter<CarViewHolder>() {
    var list = mutableListOf<CarItem>()

    // Falls back to the last item when the position is out of range
    @Synchronized
    fun getItem(position: Int): CarItem {
        return if (list.size > position) {
            list[position]
        } else {
            // Position 5 in a 3-item list gives index 2; an empty list makes last() throw
            // NoSuchElementException.
            list.last()
        }
    }
    override fun onBindViewHolder(holder: CarViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarViewHolder {
        return CarViewHolder.create(parent)
    }
    @Synchronized
    fun submitList(listData: List<CarItem>) {
        list.clear()
        list.addAll(listData)
        // Without a diff, every visible row rebinds after each submit.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
