/*
 * Lists quick-chat text entries and reports taps and long presses to EntryActionListener. Each row
 * is bound through EntryViewHolder with its list position. New lists go to the differ inside a
 * coroutine launched by submitList, and the returned Job lets callers wait for or cancel that
 * submission.
 */
package od

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import quickchat.data.QuickChatTextEntity

class EntryListAdapter(
    private val listener: EntryActionListener,
) : BaseListAdapter<QuickChatTextEntity, EntryViewHolder>() {
    interface EntryActionListener{
        fun onEntryClick(model: QuickChatTextEntity)

        fun onEntryLongClick(model: QuickChatTextEntity)
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<QuickChatTextEntity> = EntryDiffCallback()

    /**
     * Uses submitListNow on the differ within the launched coroutine instead of a plain
     * submitList.
     */
    override fun submitList(newList: List<QuickChatTextEntity>): Job {
        return launch {

            differ.submitListNow(newList)
        }
    }

    /**
     * The click handlers capture the item bound at this moment. They are replaced whenever the row
     * is bound again.
     */
    override fun onBindViewHolder(viewHolder: EntryViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item, position)
        viewHolder.itemView.setOnClickListener {
            listener.onEntryClick(item)
        }
        viewHolder.itemView.setOnLongClickListener {
            listener.onEntryLongClick(item)
            // Returning true consumes the long press.
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        return EntryViewHolder.create(parent)
    }

    /**
     * Items are compared for DiffUtil by key in areContentsTheSame.
     */
    class EntryDiffCallback : DiffUtil.ItemCallback<QuickChatTextEntity>(){
        override fun areItemsTheSame(oldItem: QuickChatTextEntity, newItem: QuickChatTextEntity): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: QuickChatTextEntity, newItem: QuickChatTextEntity): Boolean {
            return oldItem.key==newItem.key
        }

    }
}
