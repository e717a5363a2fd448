/*
 * Shows one store decoration as a card with an 80dp widget image, its name, price and an expiry
 * badge. The adapter makes holders through Factory.create and then calls bind. It can also call
 * applySelection alone to change only the highlight.
 */
package app.store.decoration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.store.model.ProductComposite
import app.lanravel.binding.DecorationStoreAvatarItemBinding
import app.lanravel.real.R
import app.util2.DimensionUtils

class CardViewHolder(val binding: DecorationStoreAvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Computed once per holder as a dp-to-pixel value and passed to loadWidgetImage as the image
     * size.
     */
    val imageSize = DimensionUtils.dpToPxInt(80)

    fun bind(composite: ProductComposite, selected: Boolean) {
        binding.titleView.text = composite.decoration.name
        binding.descView.text = "${composite.product.price}钥匙"
        // The badge shows only when the decoration has an internal expiry time; otherwise it is
        // hidden.
        binding.stateView.isVisible = composite.decoration.internalExpireTime != null
        binding.avatarWidgetView.loadWidgetImage(composite.decoration.imageUuid, imageSize)
        applySelection(selected)

    }

    fun applySelection(selected: Boolean) {
        binding.imageLayout.changeColor(R.color.fade_black_5_daynight, strokeColorRes = if (selected) R.color.accent1_daynight else null)
    }

    companion object Factory {
        fun create(parent: ViewGroup): CardViewHolder {
            val binding = DecorationStoreAvatarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CardViewHolder(binding)
        }

    }
}
