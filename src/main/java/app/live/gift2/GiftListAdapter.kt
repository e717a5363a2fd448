/*
 * Shows a list of gifts with at most one selected position, and restyles cards through payload 2
 * instead of full rebinds. Both a click and setGifts go through selectPosition. It updates
 * selectedPosition, notifies the old and the new row, and reports the choice to callback.
 */
package app.live.gift2

import android.view.ViewGroup
import app.gift.model.Gift
import app.list.paging.BaseListAdapter

class GiftListAdapter() : BaseListAdapter<Gift, GiftViewHolder>() {
    /**
     * -1 means nothing is selected.
     */
    var selectedPosition: Int = -1
    var callback: OnSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        return GiftViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
    }

    override fun onBindViewHolder(
        holder: GiftViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val gift = items[position]
        if (payloads.isEmpty()) {
            holder.bind(gift, this.selectedPosition == position)
            // The listener reads bindingAdapterPosition at click time, so it follows moved rows.
            // NO_POSITION (-1) fails the range check in selectPosition and is ignored.
            holder.itemView.setOnClickListener {
                selectPosition(holder.bindingAdapterPosition)
            }
        } else {
            when (payloads[0] as Int) {
                // payload for refreshing only the selection state
                2 -> {
                    holder.updateSelected(this.selectedPosition == position)
                }
            }
        }
    }

    interface OnSelectListener {
        fun onSelected(position: Int)
        fun onReselected(position: Int)
    }

    @Synchronized
    fun setGifts(gifts: Collection<Gift>?, lastSelectPosition: Int) {
        super.setItems(gifts)
        if (gifts != null && gifts.isNotEmpty()) {
            // A remembered position outside the new list falls back to the first gift:
            // lastSelectPosition 7 with 4 gifts selects 0. A null or empty list keeps
            // selectedPosition unchanged.
            if (lastSelectPosition >= 0 && lastSelectPosition < gifts.size) {
                selectPosition(lastSelectPosition)
            } else {
                selectPosition(0)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getSelectedGift(): Gift? {
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            return items[selectedPosition]
        }
        return null
    }

    @Synchronized
    private fun selectPosition(position: Int) {
        // Example: with 3 selected, choosing 5 notifies rows 3 and 5 with payload 2 and then calls
        // onSelected(5). Choosing 5 again only calls onReselected(5).
        if (position >= 0 && position < itemCount) {
            if (position == selectedPosition) {
                callback?.onReselected(position)
                return
            }
            val old = selectedPosition
            selectedPosition = position
            if (old != -1 && old < itemCount) {
                notifyItemChanged(old, 2)
            }
            if (selectedPosition != -1 && selectedPosition < itemCount) {
                notifyItemChanged(selectedPosition, 2)
            }
            this.callback?.onSelected(position)
        }
    }
}
