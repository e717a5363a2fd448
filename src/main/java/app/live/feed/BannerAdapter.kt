/*
 * Holds at most one home-feed banner and shows it as a single row, which BannerPagerViewHolder
 * turns into a horizontal pager. Callers push data through setData or updateBanner. That method
 * compares the old and new values to pick the RecyclerView notification, and each bind hands the
 * click callback down to the holder.
 */
package app.live.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.Banner
import app.lanravel.real.R
import app.feed.HomeItem

class BannerAdapter(val callback: OnBannerClickListener) :
    RecyclerView.Adapter<BannerPagerViewHolder>() {
    private var banner: HomeItem.Banner? = null

    override fun onBindViewHolder(holder: BannerPagerViewHolder, position: Int) {
        banner?.apply {
            holder.bind(this, callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerPagerViewHolder {
        return BannerPagerViewHolder.create(parent)
    }

    fun setData(banner: HomeItem.Banner?) {
        updateBanner(banner)
    }

    fun updateBanner(banner: HomeItem.Banner?) {
        // Going from null to a banner inserts row 0 and going from a banner to null removes it, so
        // getItemCount moves between 0 and 1 in step; replacing one banner with another is sent as
        // a change of row 0.
        if (this.banner == null && banner != null) {
            this.banner = banner
            // add
            notifyItemInserted(0)
        } else if (this.banner != null && banner == null) {
            this.banner = null
            // remove
            notifyItemRemoved(0)
        } else {
            this.banner = banner
            notifyItemChanged(0)
        }
    }

    override fun getItemCount(): Int {
        return if (banner == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_live_feed_banner
    }

    interface OnBannerClickListener {
        fun onBannerClick(banner: Banner)
    }
}
