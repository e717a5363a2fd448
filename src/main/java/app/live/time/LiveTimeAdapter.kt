/*
 * Shows a list of LiveTimeModel rows. Each row is built by LiveTimeViewHolder.create and filled by
 * bindItem with the item at its position.
 */
package app.live.time

import android.view.ViewGroup
import lazyload.BaseListAdapter

class LiveTimeAdapter(
) : BaseListAdapter<LiveTimeModel, LiveTimeViewHolder>() {

    override fun onBindViewHolder(
        holder: LiveTimeViewHolder,
        position: Int
    ) {
        holder.bindItem(item = getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveTimeViewHolder {
        return LiveTimeViewHolder.create(parent)
    }
}
