/*
 * Looping pager adapter for leaderboard cards, where each SidebarItem subtype gets its own layout
 * and holder. Pager positions are mapped to list indexes with getRealPosition before getList is
 * read. View types are layout resource ids, and each bound card gets a click listener that passes
 * a fixed leaderboard URL from UrlConfig to onItemClickListener.
 */
package app.live.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.FallbackViewHolder
import app.lanravel.real.R
import app.feed.SidebarItem
import app.widget2.LoopPagerAdapter

class LeaderboardAdapter : LoopPagerAdapter<SidebarItem, RecyclerView.ViewHolder>() {
    /**
     * Receives the URL of the tapped card; while it is null, taps do nothing.
     */
    var onItemClickListener: ((String) -> Unit)? = null

    private fun onStreamerClick(view: View) {
        onItemClickListener?.invoke(app.config.UrlConfig.URL_ANNUALLY_LEADERBOARD_STREAMER)
    }

    private fun onUserClick(view: View) {
        onItemClickListener?.invoke(app.config.UrlConfig.URL_ANNUALLY_LEADERBOARD_USER)
    }

    private fun onRoomClick(view: View) {
        onItemClickListener?.invoke(app.config.UrlConfig.URL_ANNUALLY_LEADERBOARD_ROOM)
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so every SidebarItem subtype has to map to one of these
        // three layouts.
        val data = getList()[getRealPosition(position)]
        return when (data) {
            is SidebarItem.Streamers -> {
                R.layout.item_live_feed_op_leaderboard_streamer
            }

            is SidebarItem.Users -> {
                R.layout.item_live_feed_op_leaderboard_user
            }

            is SidebarItem.Rooms -> {
                R.layout.item_live_feed_op_leaderboard_room
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getList()[getRealPosition(position)]
        // Dispatch is on the holder's view type. The casts hold because onCreateViewHolder built
        // the matching holder for that same layout id. A holder of any other type matches no
        // branch and is left unbound.
        when (holder.itemViewType) {
            R.layout.item_live_feed_op_leaderboard_streamer -> {
                (holder as StreamerLeaderboardViewHolder).bind(data as SidebarItem.Streamers)
                holder.itemView.setOnClickListener {
                    onStreamerClick(it)
                }
            }

            R.layout.item_live_feed_op_leaderboard_user -> {
                (holder as LiveUsersHolder).bindUsers(data as SidebarItem.Users)
                holder.itemView.setOnClickListener {
                    onUserClick(it)
                }
            }

            R.layout.item_live_feed_op_leaderboard_room -> {
                (holder as RoomLeaderboardViewHolder).bind(data as SidebarItem.Rooms)
                holder.itemView.setOnClickListener {
                    onRoomClick(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            R.layout.item_live_feed_op_leaderboard_streamer -> {
                StreamerLeaderboardViewHolder.create(parent)
            }

            R.layout.item_live_feed_op_leaderboard_room -> {
                RoomLeaderboardViewHolder.create(parent)
            }

            R.layout.item_live_feed_op_leaderboard_user -> {
                LiveUsersHolder.create(parent)
            }

            else -> {
                // Any view type outside the three layouts gets a FallbackViewHolder.
                FallbackViewHolder.create(parent)
            }
        }
        return holder
    }
}
