/*
 * Fills one product cell. Its width is fixed at construction to a third of the screen width. bind
 * sets the price, a position-based label, the duration and a per-month price, then the selection
 * state. setActivated2 alone flips the root's activated flag, which the adapter uses for
 * selection-only updates. Factory.create inflates the layout against the parent without attaching
 * it.
 */
package app.product.select

import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.VipProductItemBinding
import app.format.PercentFormatter
import app.support.contextHelper
import app.util2.spToPxInt
import billing.ProductItem

class ProductViewHolder(val binding: VipProductItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // The cast relies on inflate having given the root layout params from the parent.
        val params = binding.root.layoutParams as ViewGroup.LayoutParams

        val printSize = binding.root.context.contextHelper().screenWidth

        // each item takes a third of the screen width
        params.width = printSize / 3

        binding.root.layoutParams = params
    }

    fun bind(product: ProductItem, position: Int, selected: Boolean) {

        // The currency prefix is drawn at 12sp, and the amount keeps the view's own text size.
        binding.priceView.text = buildSpannedString {
            inSpans(AbsoluteSizeSpan(12.spToPxInt())) {
                append("¥")
                append(" ")
            }
            // Called with no spans, so the formatted price is appended as plain text.
            inSpans() {
                append(
                    PercentFormatter.formatLongPercent(product.price)
                )
            }
        }

        // The label depends on the adapter position, not on product data, and every other position
        // hides it.
        when (position) {
            1 -> {
                binding.labelView.text = "超值\n推荐"
                binding.labelView.visibility = View.VISIBLE
            }
            2 -> {
                binding.labelView.text = "限时\n特惠"
                binding.labelView.visibility = View.VISIBLE
            }
            else -> binding.labelView.visibility = View.GONE
        }

        val period = product.period
        // Both texts are cleared here so a recycled view does not keep an earlier product's
        // values.
        if (period == null) {
            binding.durationView.text = ""
            binding.messageView.text = ""
        } else {
            binding.durationView.text = period.displayValue()
            val perMonth = product.pricePerMonth()
            // The per-month line appears only when pricePerMonth returns a value.
            if (perMonth == null) {
                binding.messageView.text = ""
            } else {
                binding.messageView.text = "￥" + PercentFormatter.formatFloatPercent(perMonth) + " / 月"
            }
        }

        // A full bind ends with the same call the payload-2 path uses, so both paths leave the
        // same state.
        setActivated2(selected)
    }

    fun setActivated2(selected: Boolean) {
        binding.root.isActivated = selected
    }

    companion object Factory {

        fun create(parent: ViewGroup): ProductViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself, while the parent
            // still supplies the layout params read in init.
            val rc = VipProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ProductViewHolder(rc)
        }
    }
}
