package app.entity.list

import android.view.ViewGroup
import androidx.recyclerview.widget.g_2
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import quickchat.data.QuickChatImageEntity

class EntityAdapter(
        private val listener: EntityClickListener
) : BaseListAdapter<QuickChatImageEntity, EntityViewHolder>() {

    interface EntityClickListener {
        fun onEntityClicked(model: QuickChatImageEntity)

        fun onEntityLongClicked(model: QuickChatImageEntity)
    }

    class EntityDiffCallback() : g_2.f_2<QuickChatImageEntity>() {
        /**
         * Returns false for every pair, so no two entities are ever reported equal here.
         */
        override fun a(oldItem: QuickChatImageEntity, newItem: QuickChatImageEntity): Boolean {
            return false
        }

        /**
         * Items are matched by key alone.
         */
        override fun b(oldItem: QuickChatImageEntity, newItem: QuickChatImageEntity): Boolean {
            return oldItem.key == newItem.key
        }
    }

    override fun createDiffCallback(): g_2.f_2<QuickChatImageEntity> {
        return EntityDiffCallback()
    }

    /**
     * The Job is returned so callers can wait for or cancel the list update.
     */
    override fun submitEntities(newList: MutableList<QuickChatImageEntity>): Job {
        return runOnSingleRunner {
            differ.submitListOnWorker(newList)
        }
    }

    override fun onBindViewHolder(holder: EntityViewHolder, position: Int) {
        val entity = getItem(position)
        holder.bind(entity, position)
        // Listeners are reset on every bind, so each one captures the entity currently at this
        // position.
        holder.itemView.setOnClickListener { listener.onEntityClicked(entity) }
        // Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener { listener.onEntityLongClicked(entity); true }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntityViewHolder {
        return EntityViewHolder.Factory.create(parent)
    }

}
