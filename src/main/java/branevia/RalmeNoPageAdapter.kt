/*
 * Binds each RalmeNoPageComposite to a RalmeNoPageViewHolder through a single view type. It passes
 * the adapter's listener into every bind, and the holder attaches it there.
 */
package branevia

import android.view.ViewGroup
import app.decor.UserProfile
import app.gift.RalmeNoPageComposite
import lazyload.BaseListAdapter

/**
 * One row per RalmeNoPageComposite. Tapping a row passes its streamer to itemClickListener.
 */
class RalmeNoPageAdapter(private val itemClickListener: (UserProfile) -> Unit) :
    BaseListAdapter<RalmeNoPageComposite, RalmeNoPageViewHolder>() {

    override fun onBindViewHolder(holder: RalmeNoPageViewHolder, position: Int) {
        holder.bind(getItem(position), itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RalmeNoPageViewHolder {
        return RalmeNoPageViewHolder.create(parent)
    }

}
