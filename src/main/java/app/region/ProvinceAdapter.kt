/*
 * Renders ProvinceModel names in a RecyclerView through LocationViewHolder; each submit swaps the
 * entire list, and a province code can be mapped to its row.
 */
package app.region

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.region2.ProvinceModel

class ProvinceAdapter : RecyclerView.Adapter<LocationViewHolder>() {
    var list: MutableList<ProvinceModel> = mutableListOf()

    /**
     * Returns the position of the first province with this code. When none matches, including a
     * null code while no listed code is null, the result is 0.
     */
    fun indexOfCode(provinceCode: String?): Int {
        list.withIndex().forEach {
            if (provinceCode == it.value.code) return it.index
        }
        return 0
    }

    /**
     * The stored list is emptied and refilled from newList, so empty or null input clears every
     * row. notifyDataSetChanged redraws all rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun submitList(newList: List<ProvinceModel>?) {
        list.clear()
        if (!newList.isNullOrEmpty()) {
            list.addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        return LocationViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        // The position is read with getOrNull, so a missing province binds null and the row is
        // hidden.
        holder.bindName(list.getOrNull(position)?.name)
    }
}
