/*
 * Shows a selectable row of live-room backgrounds: slot 0 is always the custom-image item,
 * followed by one preset item per BackgroundImage, or by a single default item when none are
 * given. submitBackgrounds builds that list and picks the first selection. setSelectedBackground
 * moves the selection from outside, and preset clicks move it from inside the bind. All three
 * share selectedIndex, which onBindViewHolder compares with each position, and selection-only
 * changes are sent as the integer payload 2 so that preset rows just toggle their marker.
 */
package live.background

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.paging.BaseListAdapter
import app.lanravel.real.R
import live.model2.LivePrepareBackground
import background.BackgroundImage

class BackgroundAdapter(private val callback: Callback) : BaseListAdapter<LivePrepareBackground, RecyclerView.ViewHolder>() {

    interface Callback {

        fun onBackgroundSelected(background: LivePrepareBackground)

        fun onItemClick(position: Int)
    }

    /**
     * Adapter position of the selected item, or -1 when nothing is selected; it indexes items, so
     * it must be recomputed whenever the list is replaced.
     */
    private var selectedIndex = -1

    fun setSelectedBackground(background: LivePrepareBackground?) {
        val oldIndex = selectedIndex
        selectedIndex = if (background == null) {
            -1
        } else if (background is LivePrepareBackground.Custom) {
            (items.getOrNull(0) as? LivePrepareBackground.Custom)?.localUri = background.localUri
            0
        } else {
            // Yields -1 when no item has that uniqueUuid, which clears the selection without
            // notifying any new row.
            items.indexOfFirst { it.uniqueUuid == background.uniqueUuid }
        }
        // Payload 2 only refreshes the selection state of an item
        if (selectedIndex != oldIndex && oldIndex != -1) {
            notifyItemChanged(oldIndex, 2)
        }
        if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex, 2)
        }
    }

    fun submitBackgrounds(backgrounds: List<BackgroundImage>?, selectedBackground: LivePrepareBackground?) {
        val items = ArrayList<LivePrepareBackground>()
        val custom = selectedBackground as? LivePrepareBackground.Custom
        // The custom slot always comes first; it keeps a localUri only when the incoming selection
        // is itself Custom.
        items.add(LivePrepareBackground.Custom(localUri = custom?.localUri))
        if (!backgrounds.isNullOrEmpty()) {
            items += backgrounds.map { LivePrepareBackground.Preset(it.name, it.imageUuid) }
        } else {
            items += LivePrepareBackground.Default()
        }

        super.setItems(items)

        if (selectedBackground != null) {
            // Searches the freshly built local list, so a selected preset B with backgrounds [A,
            // B] gives items [Custom, A, B] and index 2; an unmatched selection falls back to the
            // custom slot 0.
            val index = items.indexOfFirst { selectedBackground.uniqueUuid == it.uniqueUuid }
            this.selectedIndex = if (index == -1) {
                0
            } else {
                index
            }
        } else {
            // With no selection, index 1 is chosen and reported through the callback; it always
            // exists because either a preset or the default item follows the custom slot.
            this.selectedIndex = 1
            callback.onBackgroundSelected(this.items[1])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Layout resource IDs double as view types, so onCreateViewHolder maps them straight back, and
     * any other value throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is LivePrepareBackground.Custom) {
            R.layout.item_live_background_custom
        } else {
            R.layout.item_live_background
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_live_background_custom -> {
                CustomBackgroundViewHolder.create(parent)
            }
            R.layout.item_live_background -> {
                BackgroundViewHolder.create(parent)
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Left empty because all binding happens in the payload overload below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val selected = position == selectedIndex
        when (holder.itemViewType) {
            R.layout.item_live_background_custom -> {
                // The custom item shows its image only while it is selected; when unselected it is
                // bound with null, so the image is hidden.
                val localUri = if (selected) {
                    (items[position] as LivePrepareBackground.Custom).localUri
                } else {
                    null
                }
                (holder as CustomBackgroundViewHolder).bind(localUri, selected, callback)
            }
            R.layout.item_live_background -> {
                val background = items[position]
                // Only preset and default rows take this light path for payload 2; the custom
                // branch above always rebinds fully.
                if (payloads.firstOrNull() == 2) {
                    (holder as BackgroundViewHolder).updateSelection(selected)
                } else {
                    (holder as BackgroundViewHolder).bind(background, selected, onItemClickListener = {
                        if (it != selectedIndex) {
                            val oldIndex = selectedIndex
                            this.selectedIndex = it
                            if (oldIndex != -1) {
                                notifyItemChanged(oldIndex, 2)
                            }
                            holder.updateSelection(true)
                            callback.onBackgroundSelected(background)
                        }
                    })
                }
            }
        }
    }
}
