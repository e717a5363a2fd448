/*
 * Binds one preset or default background tile, loads its image at a fixed width, and reports
 * clicks by adapter position so BackgroundAdapter can move the selection.
 */
package live.background

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.lanravel.binding.SelectableItemBinding
import app.lanravel.real.R
import live.model2.LivePrepareBackground
import compat.ColorCompat
import app.util2.DimensionUtils

class BackgroundViewHolder(
    private val binding: SelectableItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 54dp in pixels, computed once per holder and used as the requested image width.
     */
    private val imageSizePx = DimensionUtils.dpToPxInt(54)

    fun bind(background: LivePrepareBackground, selected: Boolean, onItemClickListener: (index: Int) -> Unit) {
        if (background is LivePrepareBackground.Default) {
            // A default item has no image: a solid colour placeholder is set and the URI is
            // cleared, so a recycled holder shows no image left over from an earlier preset.
            binding.imageView.hierarchy.setPlaceholderImage(ColorDrawable(ColorCompat.getColor(binding.root.context, R.color.neutral1_night)))
            binding.imageView.setImageURI(Uri.EMPTY)
        } else if (background is LivePrepareBackground.Preset) {
            // Presets drop the placeholder and load the image URL built for imageSizePx.
            binding.imageView.hierarchy.setPlaceholderImage(null)
            binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(background.imageUuid, imageSizePx))
        }
        binding.textView.text = background.name
        updateSelection(selected)
        binding.root.setOnClickListener {
            // The position is read when the tile is clicked, not when it is bound, so it stays
            // correct after items move.
            onItemClickListener(bindingAdapterPosition)
        }
    }

    fun updateSelection(selected: Boolean) {
        binding.selectView.isVisible = selected
    }

    companion object {

        fun create(parent: ViewGroup): BackgroundViewHolder {
            val binding = SelectableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BackgroundViewHolder(binding)
        }
    }
}
