/*
 * Shows a list of quick-chat image entities in a RecyclerView and passes taps and long presses on
 * a row to a caller-supplied listener. The base adapter gets its diff rules from
 * createItemCallback. New lists reach it through submitEntities. Each row is built by
 * EntityViewHolder.Factory and then bound with the entity and its position. That position becomes
 * the rank label in the row.
 */
package app.entity.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import quickchat.data.QuickChatImageEntity

class EntityAdapter(
        private val listener: EntityClickListener
) : BaseListAdapter<QuickChatImageEntity, EntityViewHolder>() {

    /**
     * Implemented by the screen that hosts the list; it receives the entity of the row that was
     * touched.
     */
    interface EntityClickListener {
        fun onEntityClicked(model: QuickChatImageEntity)

        fun onEntityLongClicked(model: QuickChatImageEntity)
    }

    class EntityDiffCallback() : DiffUtil.ItemCallback<QuickChatImageEntity>() {
        /**
         * Returning false makes DiffUtil treat every matched item as changed, so each such row is
         * rebound on every submission.
         */
        override fun areContentsTheSame(oldItem: QuickChatImageEntity, newItem: QuickChatImageEntity): Boolean {
            return false
        }

        /**
         * Identity rests on key alone: two entities with equal keys count as the same row even if
         * other fields differ.
         */
        override fun areItemsTheSame(oldItem: QuickChatImageEntity, newItem: QuickChatImageEntity): Boolean {
            return oldItem.key == newItem.key
        }
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<QuickChatImageEntity> {
        return EntityDiffCallback()
    }

    /**
     * Hands back the Job from the base class's submitList so the caller can track when the list
     * update finishes.
     */
    fun submitEntities(newList: MutableList<QuickChatImageEntity>): Job {
        return submitList(newList)
    }

    override fun onBindViewHolder(holder: EntityViewHolder, position: Int) {
        val entity = getItem(position)
        holder.bind(entity, position)
        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // the entity bound at this moment.
        holder.itemView.setOnClickListener { listener.onEntityClicked(entity) }
        // Returning true consumes the long press, so no plain click follows it.
        holder.itemView.setOnLongClickListener { listener.onEntityLongClicked(entity); true }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntityViewHolder {
        return EntityViewHolder.Factory.create(parent)
    }

}
