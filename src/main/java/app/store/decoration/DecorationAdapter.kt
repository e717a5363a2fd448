/*
 * Shows the decoration store's products as a paged list, with one row layout per decoration type,
 * and highlights the single selected product by uuid. getItemViewType picks a layout resource id,
 * onCreateViewHolder maps that id back to a holder, and the payload-aware onBindViewHolder either
 * fully binds a row or only repaints its selection. selectComposite and replaceDecoration both
 * scan currentItems on workerDispatcher, then change state and notify only the matched positions.
 * Every bind compares against selectedUuid, so it must be updated before rows are notified.
 */
package app.store.decoration

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.decor.Decoration
import app.list.AdapterConfigs
import app.list.FallbackViewHolder
import app.list.notifyItemsChanged
import app.list.paging.TrackedPagingAdapter
import app.store.model.ProductComposite
import app.lanravel.real.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class DecorationAdapter(
    private val callback: SelectionListener,
) : TrackedPagingAdapter<ProductComposite, RecyclerView.ViewHolder>() {
    /**
     * Product uuid of the highlighted row, or null when nothing is selected.
     */
    private var selectedUuid: String? = null

    /**
     * Multi-type ConcatAdapter config from AdapterConfigs, returned as is by concatAdapterConfig.
     */
    private val concatConfig = AdapterConfigs.MULTI_TYPE_CONCAT_ADAPTER_CONFIG

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    /**
     * Moves the highlight to composite's product and refreshes, with payload 2, only the rows
     * whose highlight changes. The old uuid is captured before the scan, and matches for both the
     * old and the new uuid are collected. For example, an old selection at index 3 and a new one
     * at index 7 give {3, 7}, so row 3 loses its stroke and row 7 gains it. Reselecting the same
     * product yields one index because the set drops the duplicate. A null composite clears the
     * selection and refreshes the previously selected rows.
     */
    fun selectComposite(composite: ProductComposite?): Job {
        return launch {
            val payloadIndex = LinkedHashSet<Int>()
            val targetUuid = selectedUuid
            val newUuid = composite?.product?.uuid
            // 在工作线程中收集需要刷新的位置
            withContext(workerDispatcher) {
                currentItems().forEachIndexed { index, decoration ->
                    if (newUuid == decoration.product.uuid) {
                        payloadIndex.add(index)
                    }
                    if (targetUuid != null && targetUuid == decoration.product.uuid) {
                        payloadIndex.add(index)
                    }
                }
            }
            // Assigned before notifying so that the rebinds triggered below compare against the
            // new uuid.
            selectedUuid = newUuid
            if (payloadIndex.isNotEmpty()) {
                this@DecorationAdapter.notifyItemsChanged(payloadIndex, 2)
            }
        }
    }

    /**
     * Uses the layout resource id itself as the view type, so the create and bind methods switch
     * on the same constants. A type string not listed falls back to item_unsupported, which gets a
     * FallbackViewHolder and no binding.
     */
    override fun getItemViewType(position: Int): Int {
        val composite = getItem(position) as ProductComposite
        return when (composite.decoration.type) {
            //mount坐骑,appearance_effect 形象 text_bubble 文字气泡, sound_wave 音浪 头饰 avatar_widget
            "appearance_effect" -> R.layout.item_decoration_store_appearance_page
            "text_bubble" -> R.layout.item_decoration_store_text_bubble_page
            "avatar_widget" -> R.layout.item_decoration_store_avatar_page
            "sound_wave" -> R.layout.item_decoration_store_sound_wave_page
            "mount" -> R.layout.item_decoration_store_mount_page
            else -> R.layout.item_unsupported
        }
    }

    /**
     * Sets the selection without notifying, so rows that are already bound keep their old
     * highlight until their next bind. selectComposite is the method that also refreshes visible
     * rows.
     */
    fun setupSelectedUuid(composite: ProductComposite?) {
        selectedUuid = composite?.product?.uuid
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_decoration_store_appearance_page -> LiveEntranceViewHolder.create(parent)
            R.layout.item_decoration_store_avatar_page -> CardViewHolder.create(parent)
            R.layout.item_decoration_store_mount_page -> ImageViewHolder.create(parent)
            R.layout.item_decoration_store_sound_wave_page -> SoundWaveHolder
                .create(parent)
            R.layout.item_decoration_store_text_bubble_page -> TextBubbleHolder
                .create(parent)
            else -> FallbackViewHolder.create(parent)
        }
    }

    /**
     * Left empty because all binding happens in the payload overload below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        val composite = getItem(position) as ProductComposite
        // payload 为 2 时只刷新选中状态
        when (holder.itemViewType) {
            // In every branch, an empty payload list does a full bind and installs the click
            // listener. Any payload list whose first element isn't 2 leaves the row unchanged.
            R.layout.item_decoration_store_appearance_page -> {
                if (payloads.isEmpty()) {
                    (holder as LiveEntranceViewHolder).bind(
                        composite,
                        composite.product.uuid == selectedUuid
                    )
                    // The listener only reports the composite captured at this full bind. The
                    // highlight moves only through selectComposite, and selection-only refreshes
                    // keep this listener.
                    holder.itemView.setOnClickListener {
                        callback.onSelected(composite)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as LiveEntranceViewHolder).applySelection(
                        composite.product.uuid == selectedUuid
                    )
                }
            }

            R.layout.item_decoration_store_avatar_page -> {
                if (payloads.isEmpty()) {
                    (holder as CardViewHolder).bind(
                        composite,
                        composite.product.uuid == selectedUuid
                    )
                    holder.itemView.setOnClickListener {
                        callback.onSelected(composite)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as CardViewHolder).applySelection(
                        composite.product.uuid == selectedUuid
                    )
                }
            }

            R.layout.item_decoration_store_mount_page -> {
                if (payloads.isEmpty()) {
                    (holder as ImageViewHolder).bind(
                        composite,
                        composite.product.uuid == selectedUuid
                    )
                    holder.itemView.setOnClickListener {
                        callback.onSelected(composite)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as ImageViewHolder).applySelection(
                        composite.product.uuid == selectedUuid
                    )
                }
            }

            R.layout.item_decoration_store_sound_wave_page -> {
                if (payloads.isEmpty()) {
                    (holder as SoundWaveHolder).bind(
                        composite,
                        composite.product.uuid == selectedUuid
                    )
                    holder.itemView.setOnClickListener {
                        callback.onSelected(composite)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as SoundWaveHolder).setSelectedState(
                        composite.product.uuid == selectedUuid
                    )
                }
            }

            R.layout.item_decoration_store_text_bubble_page -> {
                if (payloads.isEmpty()) {
                    (holder as TextBubbleHolder).bind(
                        composite,
                        composite.product.uuid == selectedUuid
                    )
                    holder.itemView.setOnClickListener {
                        callback.onSelected(composite)
                    }
                } else if (payloads.firstOrNull() == 2) {
                    (holder as TextBubbleHolder).setSelectedState(
                        composite.product.uuid == selectedUuid
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * A fun interface, so the adapter's callback can be given as a lambda.
     */
    fun interface SelectionListener {
        fun onSelected(item: ProductComposite)
    }

    /**
     * Matches rows by decoration uuid on the worker dispatcher, swaps the decoration in place on
     * the calling thread, then fully rebinds every matched row with a null payload.
     */
    fun replaceDecoration(newDecoration: Decoration): Job {
        return launch {
            val payloadIndex = LinkedHashSet<Int>()
            val matched = ArrayList<ProductComposite>()
            // 在工作线程中收集需要替换的装饰及需要刷新的位置
            withContext(workerDispatcher) {
                // Matches on the decoration uuid, not the product uuid, so every product that
                // shares this decoration is updated.
                currentItems().forEachIndexed { index, composite ->
                    if (newDecoration.uuid == composite.decoration.uuid) {
                        matched.add(composite)
                        payloadIndex.add(index)
                    }
                }
            }
            // Composites are changed in place, so the bind that follows and any click listener
            // holding the same object see the new decoration.
            matched.forEach { it.decoration = newDecoration }
            if (payloadIndex.isNotEmpty()) {
                this@DecorationAdapter.notifyItemsChanged(payloadIndex, null)
            }
        }
    }
}
