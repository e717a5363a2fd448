/*
 * Binds Banner items into a looping pager: each pager position maps to a real item through
 * getRealPosition, and holders are created with the adapter's bannerStyle.
 */
package app.banner

import android.view.ViewGroup
import app.widget2.LoopPagerAdapter

class BannerAdapter(
        private val clickListener: (linkUrl: String) -> Unit,
        private val bannerStyle: String,
) : LoopPagerAdapter<Banner, BannerViewHolder>() {

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val bean = items[getRealPosition(position)]
        holder.bind(bean)
        // Tapping a banner with no action URL does nothing.
        holder.itemView.setOnClickListener { v ->
            bean.action?.url?.let { clickListener(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder.create(parent, bannerStyle)
    }
}
