/*
 * Paging adapter for a leaderboard of streamer and user pairs. It creates rows with
 * StreamerViewHolder.create and binds each one with the single click listener passed to the
 * constructor.
 */
package app.live.seat

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.leaderboard.AlvoVanLeaderboardModel
import app.list.paging.TrackedPagingAdapter
import app.ranking.RankRowHolder

class StreamerListAdapter(val callback: RankRowHolder.UserClickListener) :
    TrackedPagingAdapter<AlvoVanLeaderboardModel, StreamerViewHolder>() {

    override val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    override fun onBindViewHolder(viewHolder: StreamerViewHolder, position: Int) {
        // The holder works out the displayed rank from its own adapter position.
        viewHolder.bind(getItem(position), callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamerViewHolder {
        return StreamerViewHolder.create(parent)
    }
}
