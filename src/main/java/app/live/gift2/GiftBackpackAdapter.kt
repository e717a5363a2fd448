/*
 * Holds the backpack list of regular Gift and FreeGift entries, tracks one selected position, and
 * reports selection changes and free-gift claims through Callback. setGifts replaces the whole
 * list and restores a selection. replaceFreeGift and updateGiftCount change items in place and
 * notify single rows. Selection changes are sent with payload 2, so rows only refresh their
 * highlight. A full bind (no payload) also installs a click listener that selects the row. The
 * mutating methods are @Synchronized on the adapter instance.
 */
package app.live.gift2

import app.list.FallbackViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.paging.BaseListAdapter
import app.lanravel.real.R
import live.gift.model.BackpackItem

class GiftBackpackAdapter : BaseListAdapter<BackpackItem, RecyclerView.ViewHolder>() {

    var callback: Callback? = null

    /**
     * -1 means nothing is selected.
     */
    private var selectedPosition: Int = -1

    @Synchronized
    fun replaceFreeGift(newFreeGift: BackpackItem.FreeGift?) {
        // Only the first FreeGift entry in the list is considered.
        val index = items.indexOfFirst { it is BackpackItem.FreeGift }
        // A null argument removes the free-gift row and clears the selection whichever row was
        // selected, then reports null.
        if (newFreeGift == null) {
            if (index >= 0) {
                items.removeAt(index)
                notifyItemRemoved(index)
                selectedPosition = -1
                callback?.onSelected(null)
            }
        } else {
            // If no free-gift entry exists, a non-null argument inserts nothing.
            if (index >= 0) {
                items[index] = newFreeGift
                notifyItemChanged(index)
            }
        }
    }

    @Synchronized
    fun updateGiftCount(pair: Pair<String, Int>) {
        val (uuid, count) = pair
        var index: Int = -1
        var isRemoved: Boolean = false
        for ((i, item) in items.withIndex()) {
            // Only the first item matching the uuid is changed.
            if (item.backpackGift.uuid == uuid && item is BackpackItem.Gift) {
                item.count -= count
                if (item.count <= 0) {
                    isRemoved = true
                }
                index = i
                break
            }
            if (item.backpackGift.uuid == uuid && item is BackpackItem.FreeGift) {
                item.currentCount -= count
                index = i
                break
            }
        }
        // An unknown uuid leaves the list untouched.
        if (index < 0) {
            return
        }
        if (isRemoved) {
            items.removeAt(index)
            notifyItemRemoved(index)
            selectedPosition = -1
            callback?.onSelected(null)
        } else {
            notifyItemChanged(index)
        }
    }

    @Synchronized
    fun setGifts(list: Collection<BackpackItem>?, lastSelectPosition: Int) {
        super.setItems(list)
        if (list.isNullOrEmpty()) {
            return
        }
        // An out-of-range previous position falls back to 0, for example 5 with 3 items selects 0.
        // If that position is already selected, selectPosition returns early and no callback
        // fires.
        if (lastSelectPosition >= 0 && lastSelectPosition < list.size) {
            selectPosition(lastSelectPosition)
        } else {
            selectPosition(0)
        }
    }

    @Synchronized
    private fun selectPosition(position: Int) {
        // Negative values, including RecyclerView.NO_POSITION from a click on a detached row, are
        // ignored.
        if (position < 0 || position >= itemCount) {
            return
        }
        val oldPosition = selectedPosition
        if (position == oldPosition) {
            return
        }
        selectedPosition = position
        // Both the old and the new row are refreshed with payload 2, so only their highlight is
        // rebound.
        if (oldPosition != -1 && oldPosition < itemCount) {
            notifyItemChanged(oldPosition, 2)
        }
        if (selectedPosition != -1 && selectedPosition < itemCount) {
            notifyItemChanged(this.selectedPosition, 2)
        }
        // The callback fires only when the selection actually moves.
        callback?.onSelected(position)
    }

    fun getSelectedGift(): BackpackItem? {
        // The bounds check covers a selection left stale after the list shrank or was replaced.
        if (selectedPosition < 0 || selectedPosition >= items.size) {
            return null
        }
        return items[selectedPosition]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Layout ids serve as view types, and onCreateViewHolder maps the same ids back to
        // holders.
        return when (items[position]) {
            is BackpackItem.Gift -> R.layout.item_live_gift_backpack_page
            is BackpackItem.FreeGift -> R.layout.item_live_free_gift_backpack_page
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_live_free_gift_backpack_page -> FreeGiftViewHolder.factory.create(parent)
            R.layout.item_live_gift_backpack_page -> GiftBackpackViewHolder.create(parent)
            else -> {
                return FallbackViewHolder.create(parent)
            }
        }
    }

    /**
     * Left empty because the payload overload below is overridden. RecyclerView calls that
     * overload, which performs every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full bind.
        if (payloads.isEmpty()) {
            when (holder.itemViewType) {
                R.layout.item_live_gift_backpack_page -> {
                    (holder as GiftBackpackViewHolder).bind(items[position] as BackpackItem.Gift, selectedPosition == position)
                }

                R.layout.item_live_free_gift_backpack_page -> {
                    (holder as FreeGiftViewHolder).bind(model = (items[position] as BackpackItem.FreeGift), isSelect = selectedPosition == position) { giftUuid ->
                        callback?.onReceiveGift(giftUuid)
                    }
                }
            }
            // The position is read at click time through bindingAdapterPosition, so it stays
            // correct after other rows are inserted or removed.
            holder.itemView.setOnClickListener {
                selectPosition(holder.bindingAdapterPosition)
            }
        } else {
            // Payload 2 refreshes only the selection state
            when (payloads[0] as Int) {
                // Only payloads[0] is read, and values other than 2 do nothing.
                2 -> when (holder.itemViewType) {
                    R.layout.item_live_gift_backpack_page -> (holder as GiftBackpackViewHolder).updateSelected(selectedPosition == position)

                    R.layout.item_live_free_gift_backpack_page -> (holder as FreeGiftViewHolder).setSelectedState(selectedPosition == position)
                }
            }
        }
    }

    interface Callback {

        /**
         * A null position means the selection was cleared by a removal.
         */
        fun onSelected(position: Int?)

        /**
         * Receives the uuid of the free gift whose action button was clicked once its countdown
         * finished.
         */
        fun onReceiveGift(giftUuid: String)
    }
}
