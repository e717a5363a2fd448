package app.message.thread

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.gift.view.GiftSelectionEntry
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import lazyload.PageResult

/**
 * The chat threads shown in the live room's message sheet, with smaller rows than the notify tab.
 */
class MessageThreadDialogPageAdapter(
    private val listener: OnMessageClickListener
) : BaseListAdapter<GiftSelectionEntry, ThreadViewHolder>() {

    interface OnMessageClickListener {
        val onMessageItemClick: (GiftSelectionEntry, Int) -> Unit
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<GiftSelectionEntry> =
        object : DiffUtil.ItemCallback<GiftSelectionEntry>() {
            override fun areItemsTheSame(oldItem: GiftSelectionEntry, newItem: GiftSelectionEntry): Boolean =
                oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: GiftSelectionEntry, newItem: GiftSelectionEntry): Boolean =
                oldItem === newItem
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder =
        ThreadViewHolder.create(parent)

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    /** A first page ([reset]) replaces the threads shown; a later one is appended. */
    fun submitPage(result: PageResult<List<GiftSelectionEntry>>, reset: Boolean): Job = submitResult(result, reset)
}
