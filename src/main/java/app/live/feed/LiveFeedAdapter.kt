/*
 * Pages live-room items into a grid. Each item is bound by a LiveRoomViewHolder, and a click
 * reports the item's live composite to the callback given at construction. Every item reports the
 * same view type. FeedSpanSizeLookup checks that type on the enclosing ConcatAdapter: it gives
 * live items one span and gives rows from any other adapter the full span count.
 */
package app.live.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.feed.HomeItem
import app.list.AdapterConfigs
import app.list.paging.TrackedPagingAdapter
import app.lanravel.real.R
import live.model2.LiveComposite

internal class LiveFeedAdapter(
    val callback: OnLiveCompositeClick
) : TrackedPagingAdapter<HomeItem.Live, LiveRoomViewHolder>() {

    interface OnLiveCompositeClick {
        fun onLiveCompositeClicked(composite: LiveComposite)
    }

    override val concatAdapterConfig: ConcatAdapter.Config =
        AdapterConfigs.MULTI_TYPE_CONCAT_ADAPTER_CONFIG

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_live_feed_page
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRoomViewHolder =
        LiveRoomViewHolder.create(parent)

    override fun onBindViewHolder(holder: LiveRoomViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener { callback.onLiveCompositeClicked(item.liveComposite) }
    }

    class FeedSpanSizeLookup(
        private val adapter: ConcatAdapter,
        private val spanCount: Int,
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With spanCount 2, a live item takes half a row, and any row of another view type
            // takes a whole row.
            return if (adapter.getItemViewType(position) == R.layout.item_live_feed_page) 1 else spanCount
        }
    }
}
