/*
 * Displays a paged list of decorations and picks one of seven holder layouts from each item's type
 * string. It also tracks which single item is selected, by uuid. The layout resource ID serves as
 * the view type, so getItemViewType, onCreateViewHolder and onBindViewHolder all branch on the
 * same values, and any unrecognised type falls back to an unsupported layout. Selection lives in
 * selectedUuid: setupSelectedUuid sets it silently, while selectDecoration finds the affected rows
 * on the worker dispatcher and then notifies them with payload 2. A bind with no payloads fills
 * the whole row and sets its click listener, payload 2 only toggles the selection marker, and
 * clicks report the item to the DecorationListener.
 */
package app.decoration.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.decor.Decoration
import app.list.AdapterConfigs
import app.list.FallbackViewHolder
import app.list.notifyItemsChanged
import app.list.paging.TrackedPagingAdapter
import app.lanravel.real.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class DecorationAdapter(
    private val callback: DecorationListener
) : TrackedPagingAdapter<Decoration, RecyclerView.ViewHolder>() {
    private val multiTypeConcatAdapterConfig = AdapterConfigs.MULTI_TYPE_CONCAT_ADAPTER_CONFIG
    /**
     * Uuid of the one selected decoration, or null when nothing is selected; every bind compares
     * item.uuid against it at the time of the call.
     */
    private var selectedUuid: String? = null
    
    /**
     * Sets the selection without notifying any position, so it only shows on rows bound
     * afterwards.
     */
    fun setupSelectedUuid(decorationUuid: String?) {
        this.selectedUuid = decorationUuid
    }
    
    /**
     * Moves the selection to uuid, or clears it when uuid is null. It scans the current items for
     * the index of the new uuid and of the previous one, then updates selectedUuid and refreshes
     * only those rows. Example: with uuids [a, b, c], b selected, selectDecoration(c) collects {1,
     * 2}; selecting b again collects {1} once, because the set drops the duplicate.
     */
    fun selectDecoration(uuid: String?): Job = launch {
        // Positions of both the newly and the previously selected item need a refresh
        val collector = mutableSetOf<Int>()
        // Captured before the scan, because selectedUuid is overwritten only after the scan
        // finishes.
        val lastSelectUuid = selectedUuid
        withContext(workerDispatcher) {
            currentItems().forEachIndexed { index, o ->
                val item = o as Decoration
                if (uuid == item.uuid) {
                    collector.add(index)
                }
                if (lastSelectUuid != null && lastSelectUuid == item.uuid) {
                    collector.add(index)
                }
            }
        }
        // Assigned before notifying so that the rebinds triggered below read the new value; with
        // no match the field still changes but no row is refreshed.
        selectedUuid = uuid
        if (collector.isNotEmpty()) {
            // The 2 matches the payload that onBindViewHolder checks to run only the selection
            // update instead of a full bind.
            notifyItemsChanged(collector, 2)
        }
    }
    
    override val concatAdapterConfig: ConcatAdapter.Config get() = multiTypeConcatAdapterConfig
    
    /**
     * Returns a layout resource ID as the view type, keyed by the item's type string; an unknown
     * type maps to item_unsupported.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as Decoration
        return when (item.type) {
            "appearance_effect" -> R.layout.item_self_decoration_appearance_page
            "text_bubble" -> R.layout.item_self_decoration_text_bubble_page
            "avatar_widget" -> R.layout.item_self_decoration_avatar_page
            "sound_wave" -> R.layout.item_self_decoration_sound_wave_page
            "user_guard_mount" -> R.layout.item_self_decoration_user_guard_page
            "sofa" -> R.layout.item_self_decoration_sofa_page
            "mount" -> R.layout.item_self_decoration_mount_page
            else -> R.layout.item_unsupported
        }
    }
    
    /**
     * Each layout ID from getItemViewType picks its holder; the unsupported layout and any other
     * value get a FallbackViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_self_decoration_appearance_page -> LiveDecorationViewHolder.create(parent)
            R.layout.item_self_decoration_mount_page -> ImageDecorationViewHolder.create(parent)
            R.layout.item_self_decoration_avatar_page -> CompactDecorationViewHolder.create(parent)
            R.layout.item_self_decoration_text_bubble_page -> TextBubbleViewHolder.create(parent)
            R.layout.item_self_decoration_sound_wave_page -> SoundWaveViewHolder.create(parent)
            R.layout.item_self_decoration_sofa_page -> SofaViewHolder.create(parent)
            R.layout.item_self_decoration_user_guard_page -> UserGuardViewHolder.create(parent)
            else -> FallbackViewHolder.create(parent)
        }
    }

    /**
     * Left empty; binding is done in the overload that receives payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    /**
     * For each supported layout, an empty payload list means a full bind plus a click listener,
     * and a first payload of 2 only updates the selection marker. Other payloads, and the
     * unsupported layout, bind nothing here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = getItem(position) as Decoration
        when (holder.itemViewType) {
            R.layout.item_self_decoration_appearance_page -> {
                if (payloads.isEmpty()) {
                    (holder as LiveDecorationViewHolder).bind(item, item.uuid == selectedUuid)
                    // The selection flag is read when the click happens, not at bind time, so it
                    // stays correct after selectDecoration changes the selection without a full
                    // rebind.
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as LiveDecorationViewHolder).updateSelection(item.uuid == selectedUuid)
                }
            }
            R.layout.item_self_decoration_avatar_page -> {
                if (payloads.isEmpty()) {
                    (holder as CompactDecorationViewHolder).bind(item, item.uuid == selectedUuid)
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as CompactDecorationViewHolder).updateSelection(item.uuid == selectedUuid)
                }
            }
            R.layout.item_self_decoration_mount_page -> {
                if (payloads.isEmpty()) {
                    (holder as ImageDecorationViewHolder).bind(item, item.uuid == selectedUuid)
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as ImageDecorationViewHolder).updateSelection(item.uuid == selectedUuid)
                }
            }
            R.layout.item_self_decoration_text_bubble_page -> {
                if (payloads.isEmpty()) {
                    (holder as TextBubbleViewHolder).bind(item, item.uuid == selectedUuid)
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as TextBubbleViewHolder).setSelectedState(item.uuid == selectedUuid)
                }
            }
            R.layout.item_self_decoration_sound_wave_page -> {
                if (payloads.isEmpty()) {
                    (holder as SoundWaveViewHolder).bind(item, item.uuid == selectedUuid)
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as SoundWaveViewHolder).setSelectedState(item.uuid == selectedUuid)
                }
            }
            R.layout.item_self_decoration_sofa_page -> {
                if (payloads.isEmpty()) {
                    (holder as SofaViewHolder).bind(item, item.uuid == selectedUuid)
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as SofaViewHolder).setSelectedState(item.uuid == selectedUuid)
                }
            }
            R.layout.item_self_decoration_user_guard_page -> {
                if (payloads.isEmpty()) {
                    (holder as UserGuardViewHolder).bind(item, item.uuid == selectedUuid)
                    holder.itemView.setOnClickListener {
                        callback.onDecorationSelected(item, item.uuid == selectedUuid)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as UserGuardViewHolder).setSelectedState(item.uuid == selectedUuid)
                }
            }
        }
    }
    
    /**
     * Receives the clicked decoration and whether it was already the selected one at click time;
     * as a fun interface it can be supplied as a lambda.
     */
    fun interface DecorationListener {
        fun onDecorationSelected(decoration: Decoration, isUsing: Boolean)
    }
}
