/*
 * Presents gifts as an endless-looking list. getItemCount reports Int.MAX_VALUE whenever any gift
 * exists, and each adapter position is mapped back into the real list by taking it modulo the gift
 * count.
 */
package gift.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.model.GiftItem

class GiftAdapter(val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<GiftViewHolder>() {

    private val gifts = mutableListOf<GiftItem>()
    /**
     * With three gifts, position 7 maps to index 1, and a single gift always maps to 0.
     */
    private fun wrapPosition(position: Int): Int {
        return if (gifts.size > 1) position % gifts.size else 0
    }
    private fun handleItemClick(position: Int, view: View) {
        onItemClick(position)
    }
    fun getGift(position: Int): GiftItem {
        return gifts[wrapPosition(position)]
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        holder.bind(getGift(position))
        // The click passes the raw adapter position, not the wrapped index, and getGift turns it
        // into a gift.
        holder.itemView.setOnClickListener { handleItemClick(position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        return GiftViewHolder.create(parent)
    }

    @Synchronized
    fun setGifts(gifts: List<GiftItem>) {
        this.gifts.clear()
        this.gifts.addAll(gifts)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (gifts.isNotEmpty()) Int.MAX_VALUE else 0
    }

    fun getRealItemCount(): Int {
        return gifts.size
    }
}
