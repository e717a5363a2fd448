/*
 * Binds one store decoration into a mount-style row: a URL image sized to 120dp, the name, the
 * price with a unit suffix and an expiry badge. Factory.create inflates the layout without
 * attaching it, so the RecyclerView can add it itself. applySelection can be rerun without
 * rebinding.
 */
package app.store.decoration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.store.model.ProductComposite
import app.lanravel.binding.DecorationStoreMountBinding
import app.lanravel.real.R
import app.util2.DimensionUtils

class ImageViewHolder(val binding: DecorationStoreMountBinding) : RecyclerView.ViewHolder(binding.root) {
    val imageSize = DimensionUtils.dpToPxInt(120)

    fun bind(composite: ProductComposite, selected: Boolean) {
        binding.titleView.text = composite.decoration.name
        binding.descView.text = "${composite.product.price}钥匙"
        binding.stateView.isVisible = composite.decoration.internalExpireTime != null
        // The URL is built for the holder's pixel width, so the requested image matches the 120dp
        // view.
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(composite.decoration.imageUuid, imageSize))
        applySelection(selected)

    }

    fun applySelection(selected: Boolean) {
        binding.imageLayout.changeColor(R.color.fade_black_5_daynight, strokeColorRes = if (selected) R.color.accent1_daynight else null)
    }

    companion object Factory {
        fun create(parent: ViewGroup): ImageViewHolder {
            val binding = DecorationStoreMountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageViewHolder(binding)
        }

    }
}
