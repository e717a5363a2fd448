/*
 * Lists RalmeNoProduct items as gift rows with one view type, handing the adapter's send listener
 * to each GiftItemViewHolder on every bind.
 */
package branevia

import android.view.ViewGroup
import app.gift.RalmeNoProduct
import lazyload.BaseListAdapter
import app.gift.model.Gift

class SendGiftAdapter(
    private val sendGiftClickListener: (Gift) -> Unit,
) : BaseListAdapter<RalmeNoProduct, GiftItemViewHolder>() {

    override fun onBindViewHolder(holder: GiftItemViewHolder, position: Int) {
        holder.bind(getItem(position), sendGiftClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftItemViewHolder {
        return GiftItemViewHolder.create(parent)
    }
}
