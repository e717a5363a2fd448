/*
 * Binds one banner model into a nested horizontal looping pager backed by BannerAdapter2, with a
 * page indicator kept in step. The init block sets up the adapter, layout manager and snap
 * listener once per holder. bind runs on every rebind: it submits the items, sizes the indicator,
 * resets to loop position 0 and replaces the click lambda so taps reach the callback from the
 * latest bind.
 */
package app.live.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.BannerBinding
import app.feed.HomeItem
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import live.ui.snap.SnapScrollListener

class BannerPagerViewHolder(val binding: BannerBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Built on first access, with no locking.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { BannerAdapter2() }

    init {
        with(binding.bannerView) {
            setAdapter(this@BannerPagerViewHolder.adapter)
            setNestedScrollingEnabled(false)
            layoutManager = SpeedScrollLinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            addOnScrollListener(object : SnapScrollListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The pager position runs over the looped range, so it is mapped back to an
                    // index in the real list before the indicator moves.
                    val i = this@BannerPagerViewHolder.adapter.getRealPosition(position)
                    binding.indicatorView.setCurrentIndex(i)
                }
            })
        }
    }

    fun bind(model: HomeItem.Banner, callback: BannerAdapter.OnBannerClickListener) {
        adapter.submitList(model.items)
        binding.indicatorView.setCount(adapter.getRealListSize())
        // The indicator row is hidden when there are zero or one real items.
        binding.indicatorLayout.visibility = if (adapter.getRealListSize() > 1) View.VISIBLE else View.GONE
        binding.bannerView.jumpToLoopPosition(0)
        adapter.onItemClickListener = {
            callback.onBannerClick(it)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): BannerPagerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = BannerBinding.inflate(inflater, parent, false)
            return BannerPagerViewHolder(binding)
        }
    }
}
