/*
 * Lists CityModel names in a RecyclerView through LocationViewHolder, with full-list replacement
 * and lookup of a row by city code.
 */
package app.region

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.region2.CityModel

class CityAdapter : RecyclerView.Adapter<LocationViewHolder>() {
    var list: MutableList<CityModel> = mutableListOf()

    /**
     * Scans in order and returns the first index whose code equals cityCode. A miss returns 0,
     * which cannot be told apart from a match on the first city.
     */
    fun indexOfCode(cityCode: String?): Int {
        list.withIndex().forEach {
            if (cityCode == it.value.code) return it.index
        }
        return 0
    }


    /**
     * Any previous cities are cleared before copying, and every row is redrawn; a null newList
     * just empties the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun submitList(newList: List<CityModel>?) {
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
        // A position past the end or a null name is bound as null, which hides the row.
        holder.bindName(list.getOrNull(position)?.name)
    }
}
