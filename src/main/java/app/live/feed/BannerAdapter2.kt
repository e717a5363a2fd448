/*
 * Binds a list of banners into view holders for a looping pager and passes clicks to an optional
 * listener.
 */
package app.live.feed

import android.view.ViewGroup
import app.banner.Banner
import app.widget2.LoopPagerAdapter

internal class BannerAdapter2 : LoopPagerAdapter<Banner, BannerViewHolder>() {
    var onItemClickListener: ((Banner) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The adapter position goes through getRealPosition before it indexes getList().
        val banner = getList()[getRealPosition(position)]
        holder.bind(banner)
        holder.itemView.setOnClickListener {
            // The listener is read when the click happens, so a listener set after binding still
            // receives clicks.
            onItemClickListener?.invoke(banner)
        }
    }
}
