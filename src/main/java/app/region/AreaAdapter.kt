/*
 * Shows each AreaModel's name in a RecyclerView through LocationViewHolder, replacing the whole
 * list on each submit and finding rows by code.
 */
package app.region

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.region2.AreaModel

class AreaAdapter() : RecyclerView.Adapter<LocationViewHolder>() {
    var list: MutableList<AreaModel> = mutableListOf()

    /**
     * A linear scan returns the first match. A null or unmatched code returns 0, the same as the
     * first row.
     */
    fun indexOfCode(areaCode: String?): Int {
        list.withIndex().forEach {
            if (areaCode == it.value.code) return it.index
        }
        return 0
    }

    /**
     * Clears the list and then copies newList, so null or empty input leaves the adapter empty.
     * The lock covers only this method.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun submitList(newList: List<AreaModel>?) {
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
        // getOrNull guards the position; a missing item or blank name hides the row.
        holder.bindName(list.getOrNull(position)?.name)
    }
}
