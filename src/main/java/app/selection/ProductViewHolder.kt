/*
 * Shows one recharge product in a grid cell: bind writes the quantity, price, bonus count and
 * corner label, then applies the selected or unselected colors. setSelectedStyle can also be
 * called by itself to restyle a cell without rewriting its text.
 */
package app.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.binding.ItemRechargeKeyBinding
import app.format.formatLongPercent
import billing.ProductItem

class ProductViewHolder(private val binding: ItemRechargeKeyBinding): RecyclerView.ViewHolder(binding.root) {

    fun setSelectedStyle(isSelected: Boolean) {
        binding.contentLayout.changeColor(
            backgroundNormalColorRes = if (isSelected) R.color.accent1_20 else R.color.neutral2_daynight,
            strokeColorRes = if (isSelected) R.color.accent1_daynight else R.color.fade_black_5_daynight,
        )
    }

    fun bind(product: ProductItem, isSelected: Boolean) {
        binding.keyCountView.text = product.quantity.toString()
        binding.priceView.text = "¥ ${product.price.formatLongPercent()}"
        // The bonus view is hidden for a zero or negative bonus, but its text is still written, so
        // it is already current whenever the view is shown.
        binding.rewardKeyView.isVisible = product.additionalQuantity > 0
        binding.rewardKeyView.text = product.additionalQuantity.toString()

        // A null corner text and an empty one both hide the label.
        if (product.cornerText.isNullOrEmpty()) {
            binding.labelView.isVisible = false
        } else {
            binding.labelView.isVisible = true
            binding.labelView.text = product.cornerText
        }

        setSelectedStyle(isSelected)
    }

    companion object {

        fun create(parent: ViewGroup): ProductViewHolder {
            // Inflating with attachToRoot false leaves it to the RecyclerView to add the view to
            // its parent.
            val binding = ItemRechargeKeyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ProductViewHolder(binding)
        }
    }
}
