/*
 * Shows an OpLeaderboard as a nested looping pager of leaderboard cards from LeaderboardAdapter,
 * with a page indicator beneath. The adapter, layout manager and snap listener are set up once in
 * init. bind runs on every rebind: it submits the items, sets the indicator count, jumps back to
 * loop position 0 and swaps in a click lambda that forwards each card's URL to the latest
 * callback.
 */
package app.live.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveLeaderboardBinding
import app.feed.HomeItem
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import live.ui.snap.SnapScrollListener

class LeaderboardViewHolder(val binding: LiveLeaderboardBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { LeaderboardAdapter() }

    init {
        with(binding.bannerView) {
            adapter = this@LeaderboardViewHolder.adapter
            setNestedScrollingEnabled(false)
            layoutManager = SpeedScrollLinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            addOnScrollListener(object : SnapScrollListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The snapped position is a loop position, so getRealPosition turns it into
                    // the real card index that the indicator expects.
                    val i = this@LeaderboardViewHolder.adapter.getRealPosition(position)
                    binding.indicatorView.setCurrentIndex(i)
                }
            })
        }
    }

    fun bind(model: HomeItem.OpLeaderboard, callback: LeaderboardContainerAdapter.OnWebUrlClickListener) {
        adapter.submitList(model.items)
        binding.indicatorView.setCount(adapter.getRealListSize())
        // With one card or none, the indicator row is hidden.
        binding.indicatorLayout.visibility = if (adapter.getRealListSize() > 1) View.VISIBLE else View.GONE
        binding.bannerView.jumpToLoopPosition(0)
        adapter.onItemClickListener = {
            callback.onWebUrlClick(it)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): LeaderboardViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = LiveLeaderboardBinding.inflate(inflater, parent, false)
            return LeaderboardViewHolder(binding)
        }
    }
}
