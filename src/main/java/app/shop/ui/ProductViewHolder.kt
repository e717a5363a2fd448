/*
 * Fills one product row with its quantity, price, bonus and corner label, and draws it as selected
 * or not. bind does the full fill. bindSelection only restyles the card, so the adapter can call
 * it on its own when the selection changes. Holders are built through create.
 */
package app.shop.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.format.PercentFormatter
import app.lanravel.binding.WalletRechargeItemBinding
import app.lanravel.real.R
import billing.ProductItem
import li.etc.skywidget.cardlayout.CardConstraintLayout

class ProductViewHolder(val binding: WalletRechargeItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * A selected card gets an accent fill and accent stroke. Other cards get a neutral fill and a
     * faint stroke.
     */
    fun bindSelection(isSelected: Boolean) {
        binding.contentLayout.changeColor(
            if (isSelected) R.color.accent1_20 else R.color.neutral2_daynight,
            strokeColorRes = if (isSelected) R.color.accent1_daynight else R.color.fade_black_5_daynight,
        )
    }

    fun bind(bean: ProductItem, isSelected: Boolean) {
        binding.apply {
            keyCountView.text = bean.quantity.toString()
            // The price goes through PercentFormatter.formatLongPercent and gets a yuan sign
            // prefix.
            priceView.text = "¥ " + PercentFormatter.formatLongPercent(bean.price)

            // The bonus is hidden unless it is above zero, but its text is still set.
            rewardKeyView.visibility = if (bean.additionalQuantity > 0L) {
                View.VISIBLE
            } else {
                View.GONE
            }
            rewardKeyView.text = bean.additionalQuantity.toString()

            // A null or empty corner text hides the label, so a reused row does not keep a
            // previous label.
            if (!bean.cornerText.isNullOrEmpty()) {
                labelView.visibility = View.VISIBLE
                labelView.text = bean.cornerText
            } else {
                labelView.visibility = View.GONE
            }

            // Styling goes through the same method the payload path uses, so both paths give the
            // same selected look.
            bindSelection(isSelected)
        }
    }

    companion object {
        fun create(parent: ViewGroup): ProductViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return ProductViewHolder(
                WalletRechargeItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
