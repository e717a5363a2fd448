/*
 * Lists voice notes. Entities are diffed by key, and NoteViewHolder binds each row with the shared
 * callback. submitList and selectAllItems each return a Job from launch: the first swaps in the
 * list through differ, and the second rebinds all rows.
 */
package audionote

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import quickchat.data.QuickChatAudioEntity

/**
 * 语音备注列表的适配器
 */
open class NoteListAdapter(
    private val callback: NoteActionCallback
) : BaseListAdapter<QuickChatAudioEntity, NoteViewHolder>() {

    interface NoteActionCallback {
        fun onEditClick(item: QuickChatAudioEntity)
        fun onItemClick(item: QuickChatAudioEntity)
        fun onItemLongClick(item: QuickChatAudioEntity)
    }

    private class NoteDiffCallback : DiffUtil.ItemCallback<QuickChatAudioEntity>() {
        override fun areItemsTheSame(oldItem: QuickChatAudioEntity, newItem: QuickChatAudioEntity): Boolean {
            // Identity is the key alone, so a note whose text or duration changed still counts as
            // the same row.
            return oldItem.key == newItem.key
        }

        override fun areContentsTheSame(oldItem: QuickChatAudioEntity, newItem: QuickChatAudioEntity): Boolean {
            // Contents never compare equal, so every row whose key survives a submit is reported
            // changed and rebound.
            return false
        }
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<QuickChatAudioEntity> {
        return NoteDiffCallback()
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        holder.bind(getItem(position), position, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        return NoteViewHolder.create(parent)
    }

    override fun submitList(newList: List<QuickChatAudioEntity>): Job {
        return launch {
            differ.submitListNow(newList)
        }
    }

    /**
     * 刷新所有项目
     */
    fun selectAllItems(): Job {
        return launch {
            val itemCount = itemCount
            // An empty list skips the notify call. Otherwise rows 0 to itemCount - 1 are marked
            // changed with no payload, so each is fully rebound and rereads the playback state.
            if (itemCount != 0) {
                notifyItemRangeChanged(0, itemCount, null)
            }
        }
    }
}
