package app.message.thread

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.gift.view.GiftSelectionEntry
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter

/**
 * The chat threads of the notify tab, one row per thread with the other user's avatar, name, last
 * message and unread count.
 */
class MessageThreadAdapter(
    private val listener: Listener
) : BaseListAdapter<GiftSelectionEntry, ThreadUserViewHolder>() {

    interface Listener {
        val onMessageItemClick: (GiftSelectionEntry, Int) -> Unit
        val onMessageItemLongClick: (GiftSelectionEntry) -> Unit get() = {}
        val onUserClick: (String) -> Unit get() = {}
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<GiftSelectionEntry> =
        object : DiffUtil.ItemCallback<GiftSelectionEntry>() {
            override fun areItemsTheSame(oldItem: GiftSelectionEntry, newItem: GiftSelectionEntry): Boolean =
                oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: GiftSelectionEntry, newItem: GiftSelectionEntry): Boolean =
                oldItem === newItem
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadUserViewHolder =
        ThreadUserViewHolder.create(parent)

    override fun onBindViewHolder(holder: ThreadUserViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    /** Drops the thread with [uuid]; the returned job ends once the list shows it gone. */
    fun removeThread(uuid: String): Job = submitList(currentItems().filterNot { it.uuid == uuid })
}
