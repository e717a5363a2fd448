/*
 * Binds ranked user gift counts into rank rows; each row gets the shared avatar click listener,
 * and the row count is the current item list size.
 */
package app.live.gift3

import android.view.ViewGroup
import app.decor.UserProfile
import app.gift.UserCount
import app.list.paging.BaseListAdapter

class LiveGiftWallAdapter(private val avatarClickListener: (UserProfile) -> Unit) :
    BaseListAdapter<UserCount, RankViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        return RankViewHolder.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        holder.bind(items[position], avatarClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
