/*
 * Single-selection adapter for GameProp rows. It keeps one selected index, where -1 means none. A
 * full bind draws a row and routes its taps to selectPosition. A selection change then sends
 * payload-only updates that repaint just the selected look of the old and new rows. The Callback
 * gets onItemSelected for a new selection and onItemReselected for a tap on the current one.
 * setItemsAndSelect replaces the items and restores a selection.
 */
package app.seat

import android.view.ViewGroup
import app.list.paging.BaseListAdapter
import app.belmenex.GameProp

class PropAdapter : BaseListAdapter<GameProp, PropViewHolder>() {

    var callback: Callback? = null

    /**
     * getSelectedProp returns null both for -1 and for an index beyond the current items.
     */
    private var selectedPosition: Int = -1
    fun getSelectedProp(): GameProp? {
        return if (selectedPosition in 0..<items.size) {
            items[selectedPosition]
        } else {
            null
        }
    }

    /**
     * Left empty because overriding the payload overload makes RecyclerView call that one, and all
     * binding is done there.
     */
    override fun onBindViewHolder(holder: PropViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: PropViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = items[position]
        if (payloads.isEmpty()) {
            holder.bind(item, selectedPosition == position, callback)
            holder.itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind time, so a moved
                // row still selects its current index. NO_POSITION (-1) is dropped by the range
                // check in selectPosition.
                selectPosition(holder.bindingAdapterPosition)
            }
        } else {
            // Only the first payload is examined, and any Int other than the selection payload
            // leaves the row unchanged.
            when (payloads[0] as Int) {
                REFRESH_SELECT_STATE_PAYLOAD -> {
                    holder.setSelectedState(selectedPosition == position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropViewHolder {
        return PropViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @Synchronized
    fun setItemsAndSelect(collection: Collection<GameProp>?, lastSelectPosition: Int) {
        // The index is cleared first so the selectPosition call below is never treated as a
        // reselect of the old index and always fires onItemSelected. For example,
        // lastSelectPosition 5 with 3 new items selects 0, and so does -1.
        selectedPosition = -1
        super.setItems(collection)
        if (collection.isNullOrEmpty()) {
            return
        }
        if (lastSelectPosition >= 0 && lastSelectPosition < collection.size) {
            selectPosition(lastSelectPosition)
        } else {
            selectPosition(0)
        }
    }

    @Synchronized
    fun selectPosition(position: Int) {
        // An out-of-range position, including -1, is ignored and no callback fires.
        if (position < 0 || position >= itemCount) {
            return
        }

        val lastPosition = this.selectedPosition
        if (position == lastPosition) {
            callback?.onItemReselected(position)
            return
        }
        selectedPosition = position
        // The old row is repainted only while it is still inside the list. After the reset in
        // setItemsAndSelect it is -1, so this step is skipped.
        if (lastPosition != -1 && lastPosition < itemCount) {
            notifyItemChanged(lastPosition, REFRESH_SELECT_STATE_PAYLOAD)
        }
        if (this.selectedPosition != -1 && this.selectedPosition < itemCount) {
            notifyItemChanged(this.selectedPosition, REFRESH_SELECT_STATE_PAYLOAD)
        }
        // The listener is notified only after both rows have been queued for repaint.
        callback?.onItemSelected(position)
    }

    interface Callback {
        /**
         * item 选中
         */
        fun onItemSelected(position: Int)

        /**
         * item 重新点击
         */
        fun onItemReselected(position: Int)

        /**
         * 礼物icon被点击
         */
        fun onItemClicked(prop: GameProp)
    }

    private companion object {
        private const val REFRESH_SELECT_STATE_PAYLOAD = 2
    }
}
