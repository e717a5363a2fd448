/*
 * Holds one row whose root view, inflated from TalnoTorBinding by the Factory, shows a location
 * name for the region adapters.
 */
package app.region

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.TalnoTorBinding

class LocationViewHolder(private val binding: TalnoTorBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * A null or empty name hides the row. Visibility is set on every bind because holders are
     * reused, so a row hidden earlier shows again for a later name.
     */
    fun bindName(locationName: String?) {
        if (null == locationName || locationName.isEmpty()) {
            binding.root.isVisible = false
            return
        }
        binding.root.isVisible = true
        binding.root.text = locationName
    }

    companion object Factory {
        fun create(parent: ViewGroup): LocationViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row view itself.
            return LocationViewHolder(TalnoTorBinding.inflate(layoutInflater, parent, false))
        }
    }
}
