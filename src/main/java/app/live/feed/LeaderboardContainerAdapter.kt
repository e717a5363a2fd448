/*
 * Holds at most one OpLeaderboard home item and shows it as a single row bound through
 * LeaderboardViewHolder, forwarding web URL clicks to the callback given at construction.
 */
package app.live.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.feed.HomeItem

class LeaderboardContainerAdapter(val callback: OnWebUrlClickListener) :
    RecyclerView.Adapter<LeaderboardViewHolder>() {
    private var leaderboard: HomeItem.OpLeaderboard? = null

    override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
        leaderboard?.apply {
            holder.bind(this, callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder {
        return LeaderboardViewHolder.create(parent)
    }

    /**
     * Forwards to updateLeaderboard, so both entry points notify the same way.
     */
    fun setData(banner: HomeItem.OpLeaderboard?) {
        updateLeaderboard(banner)
    }

    fun updateLeaderboard(leaderboard: HomeItem.OpLeaderboard?) {
        // Going between null and a value inserts or removes row 0, keeping getItemCount at 0 or 1
        // to match; replacing one leaderboard with another is reported as a change of row 0.
        if (this.leaderboard == null && leaderboard != null) {
            this.leaderboard = leaderboard
            // add
            notifyItemInserted(0)
        } else if (this.leaderboard != null && leaderboard == null) {
            this.leaderboard = null
            // remove
            notifyItemRemoved(0)
        } else {
            this.leaderboard = leaderboard
            notifyItemChanged(0)
        }
    }

    override fun getItemCount(): Int {
        return if (leaderboard == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_live_feed_op_leaderboard
    }

    interface OnWebUrlClickListener {
        fun onWebUrlClick(webUrl: String)
    }
}
