/*
 * Binds a sound wave decoration's name, expiry text and image into an inflated row, and toggles a
 * selection marker that the adapter can also flip on its own through payload updates.
 */
package app.decoration.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.Decoration
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.lanravel.binding.SoundWaveItemBinding
import app.util2.dpToPxInt

class SoundWaveViewHolder(
    val binding: SoundWaveItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    
    companion object {
        fun create(parent: ViewGroup): SoundWaveViewHolder {
            val binding = SoundWaveItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SoundWaveViewHolder(binding)
        }
    }
    
    private val imageSize = 80.dpToPxInt()
    
    /**
     * The description is the formatted expiry after a fixed text prefix; the selection state is
     * set last so a recycled holder never keeps the previous item's marker.
     */
    fun bind(decoration: Decoration, selected: Boolean) {
        binding.titleView.text = decoration.name
        binding.descView.text = "剩余${DurationFormatter.formatItemExpiry(decoration)}"
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(decoration.imageUuid, imageSize))
        setSelectedState(selected)
    }
    
    fun setSelectedState(selected: Boolean) {
        binding.stateView.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
