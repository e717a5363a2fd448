package app.seat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.belmenex.GameProp
import app.lanravel.binding.PropPanelItemBinding
import app.lanravel.real.App
import app.lanravel.real.R

/**
 * Shows one GameProp: its image, its localized title, its value as the price, and a tips view that
 * forwards taps to onItemClicked. The selected look is a root isSelected flag plus background and
 * stroke colors set through changeColor. PropAdapter applies that look through setSelectedState on
 * full binds and on selection payloads.
 */
class PropViewHolder(private val binding: PropPanelItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var selected: Boolean = false

    fun bind(prop: GameProp, isSelect: Boolean, callback: PropAdapter.Callback?) {
        binding.imageView.setActualImageResource(prop.drawableResId)
        binding.nameView.text = App.context.getString(prop.titleResId)
        binding.priceView.text = prop.value.toString()
        /**
         * 点击图标
         */
        binding.tipsView.setOnClickListener {
            callback?.onItemClicked(prop)
        }
        setSelectedState(isSelect)
    }

    fun setSelectedState(isSelected: Boolean) {
        // The cached flag lets repeated calls skip the color change. It stays accurate across
        // recycling because the flag and the view state are written together here.
        if (this.selected == isSelected) {
            return
        }
        this.selected = isSelected
        binding.root.isSelected = isSelected
        if (isSelected) {
            binding.root.changeColor(
                R.color.fade_black_50,
                strokeColorRes = R.color.fade_white_20
            )
        } else {
            binding.root.changeColor(
                android.R.color.transparent,
                strokeColorRes = android.R.color.transparent
            )
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): PropViewHolder {
            val binding = PropPanelItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PropViewHolder(binding)
        }
    }
}
