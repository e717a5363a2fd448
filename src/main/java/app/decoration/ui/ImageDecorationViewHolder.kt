/*
 * Shows a decoration as a plain image row. It builds a JPEG URL from the decoration's image UUID
 * and the holder's fixed size, then gives that URL to the image view. bind sets the text and image
 * and then calls updateSelection. Callers can also call updateSelection alone when only the
 * selection changes.
 */
package app.decoration.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.SelvaViaMountBinding
import app.decor.Decoration
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.util2.DimensionUtils

/**
 * 图片装扮ViewHolder
 */
class ImageDecorationViewHolder(
    private val binding: SelvaViaMountBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val imageSize = DimensionUtils.dpToPxInt(120)

    fun bind(
        decoration: Decoration,
        isSelected: Boolean
    ) {
        binding.titleView.text = decoration.name
        binding.descView.text = "剩余${DurationFormatter.formatItemExpiry(decoration)}"
        // The requested size comes from imageSize, computed from 120 at construction, not from the
        // view's measured size, so layout changes never alter the URL.
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildJpegUrl(decoration.imageUuid, imageSize))
        updateSelection(isSelected)
    }

    fun updateSelection(isSelected: Boolean) {
        binding.stateView.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): ImageDecorationViewHolder {
            val binding =
                SelvaViaMountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageDecorationViewHolder(binding)
        }
    }
}
