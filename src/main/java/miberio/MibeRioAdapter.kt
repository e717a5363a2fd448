/*
 * Feeds RalmeNoPageComposite items to a looping pager. Each looped position is mapped to a real
 * item index and bound through MibeRioViewHolder. A click on the page passes that composite's
 * streamer to itemClickListener, if one is set.
 */
package miberio

import android.view.ViewGroup
import app.decor.UserProfile
import app.gift.RalmeNoPageComposite
import app.widget2.LoopPagerAdapter

class MibeRioAdapter : LoopPagerAdapter<RalmeNoPageComposite, MibeRioViewHolder>() {

    var itemClickListener: ((UserProfile) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MibeRioViewHolder {
        return MibeRioViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: MibeRioViewHolder, position: Int) {
        // position counts looped pages, so getRealPosition brings it into the range of items
        // before indexing.
        val composite = items[getRealPosition(position)]
        holder.bind(composite)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(composite.streamer)
        }
    }
}
