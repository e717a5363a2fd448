/*
 * Shows GiftComposite items in a RecyclerView, one GiftItemViewHolder each, and lets ListAdapter
 * diff each new list with DIFF.
 */
package giftlist

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.gift.GiftComposite
import gift.list2.GiftItemViewHolder

/**
 * Gift wall grid: one [GiftItemViewHolder] per gift; a tap hands the gift to [onItemClick].
 */
internal class GiftAdapter(private val onItemClick: (GiftComposite) -> Unit) :
    ListAdapter<GiftComposite, GiftItemViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftItemViewHolder =
        GiftItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: GiftItemViewHolder, position: Int) {
        val composite = getItem(position)
        holder.bind(composite)
        // The listener is set again on every bind and captures that bind's item, so a recycled row
        // reports the gift it now shows.
        holder.itemView.setOnClickListener { onItemClick(composite) }
    }

    fun isEmpty(): Boolean = itemCount == 0

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<GiftComposite>() {
            override fun areItemsTheSame(oldItem: GiftComposite, newItem: GiftComposite): Boolean =
                oldItem.gift.uuid == newItem.gift.uuid

            // Only count and sender uuid are compared, so a change elsewhere in the same gift does
            // not rebind the row.
            override fun areContentsTheSame(oldItem: GiftComposite, newItem: GiftComposite): Boolean =
                oldItem.count == newItem.count && oldItem.sender?.uuid == newItem.sender?.uuid
        }
    }
}
