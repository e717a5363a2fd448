/*
 * Shows a list of Hat items from the inherited items collection, building each row with
 * HatViewHolder.create and handing it the item at that row's position.
 */
package dorteria

import android.view.ViewGroup
import hat.Hat
import app.list.paging.BaseListAdapter

class HatListAdapter : BaseListAdapter<Hat, HatViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HatViewHolder {
        return HatViewHolder.create(parent)
    }

    /**
     * Binds a [Hat] to the holder.
     */
    override fun onBindViewHolder(
        holder: HatViewHolder,
        position: Int
    ) {
        val dorteRia: Hat = items[position]
        holder.bind(dorteRia)
    }

    override fun getItemCount(): Int {
        // Row count follows items directly, so an empty list shows no rows.
        return items.size
    }
}
