/*
 * Shows two horizontal banner carousels: a large one on top and a small one below, each with its
 * own page indicator. onBind must run first, because it attaches the adapters, layout managers,
 * spacing and a page listener that moves the indicator as pages change. bindBanners then fills the
 * carousels from a LiveSessionBanner. It hides the whole view or either group when there is
 * nothing to show. The lazily created adapters are not synchronized, so they must only be touched
 * from one thread.
 */
package app.lanravel.real.ui.live.streaming.banner

import app.live.feed.BannerAdapter
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import banner.LiveSessionBanner
import databinding.LiveStreamingBannerBinding
import decoration.SpacingDecoration
import app.util2.dpToPxInt
import kotlin.LazyThreadSafetyMode
import app.lanravel.real.ui.recommend.RecommendFragment.PageChangeListener

class LiveStreamingBannerComponent(
    private val clickListener: (String) -> Unit,
) : BaseContract.ComponentBinding<LiveStreamingBannerBinding>() {
    /**
     * The click callback is shared by both adapters; the second argument is the only thing that
     * tells them apart.
     */
    private val largeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BannerAdapter(clickListener, "large")
    }
    private val smallAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BannerAdapter(clickListener, "small")
    }

    fun bindBanners(liveSessionBanner: LiveSessionBanner?) {
        // If the banner is null or both lists are empty, the root is hidden and nothing is
        // rebound, so the adapters keep their previous items.
        if (liveSessionBanner == null || 
            (liveSessionBanner.aBanners.isEmpty() && liveSessionBanner.bBanners.isEmpty())
        ) {
            requireBinding().root.isVisible = false
            return
        }
        
        requireBinding().root.isVisible = true
        val aBanners = liveSessionBanner.aBanners
        val bBanners = liveSessionBanner.bBanners
        
        if (aBanners.isEmpty()) {
            requireBinding().topGroupView.isVisible = false
        } else {
            requireBinding().topGroupView.isVisible = true
            largeAdapter.setItems(aBanners)
            // The indicator is sized to the real item count, not the adapter's loop count, and it
            // starts on the first dot.
            requireBinding().topIndicatorView.setup(largeAdapter.realListSize, 0)
            // Uses invisible rather than gone, so a single banner keeps the indicator's space in
            // the layout.
            requireBinding().topIndicatorView.isInvisible = largeAdapter.realListSize <= 1
            // Scrolls to the adapter's loop position for real item 0, so the carousel starts on
            // the first banner.
            val index = largeAdapter.getLoopPosition(0)
            requireBinding().topRecyclerView.scrollToPosition(index)
        }
        
        if (bBanners.isEmpty()) {
            requireBinding().bottomGroupView.isVisible = false
        } else {
            requireBinding().bottomGroupView.isVisible = true
            // The bottom carousel repeats the same steps as the top one, using the small adapter
            // and its own views.
            smallAdapter.setItems(bBanners)
            requireBinding().bottomIndicatorView.setup(smallAdapter.realListSize, 0)
            requireBinding().bottomIndicatorView.isInvisible = smallAdapter.realListSize <= 1
            val index = smallAdapter.getLoopPosition(0)
            requireBinding().bottomRecyclerView.scrollToPosition(index)
        }
    }

    override fun onBind(binding: LiveStreamingBannerBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // 设置大型轮播广告栏
        binding.topRecyclerView.apply {
            // Nested scrolling is turned off, so these horizontal lists do not pass scrolling to
            // an enclosing scrolling parent.
            isNestedScrollingEnabled = false
            adapter = largeAdapter
            layoutManager = SpeedScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacingDecoration(10.dpToPxInt()))
            addOnScrollListener(object : PageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Converts the adapter position to an index into the real list before
                    // selecting the indicator dot, so it stays within the count given to setup.
                    val index = largeAdapter.getRealPosition(position)
                    binding.topIndicatorView.select(index)
                }
            })
        }

        // 设置小型轮播广告栏
        binding.bottomRecyclerView.apply {
            isNestedScrollingEnabled = false
            adapter = smallAdapter
            layoutManager = SpeedScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacingDecoration(10.dpToPxInt()))
            addOnScrollListener(object : PageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Same mapping as the top carousel, using the small adapter's real positions.
                    val index = smallAdapter.getRealPosition(position)
                    binding.bottomIndicatorView.select(index)
                }
            })
        }
    }
}
