/*
 * Shows two horizontal banner carousels, a top one filled from aBanners and a bottom one from
 * bBanners, each with its own page indicator. bind attaches each RecyclerView to its adapter, a
 * horizontal layout manager, edge spacing and a snap listener. That listener maps the selected
 * adapter position through the adapter and animates the matching indicator. bindLiveSessionBanner
 * reaches the views through requireBinding, so bind must run before it. It hides the whole root
 * when there is no data, hides any group whose list is empty, and otherwise submits the list,
 * rebuilds the indicators and scrolls to the adapter's start index.
 */
package livebanner

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import app.banner.BannerAdapter
import banner.LiveSessionBanner
import wg.EdgeSpacingItemDecoration
import app.lanravel.binding.TopBottomBannerBinding
import app.dialog2.ViewBindingObserver
import live.ui.snap.SnapScrollListener
import app.util2.DimensionUtils

/**
 * 显示上下两组 Banner
 */
class LiveBannerHolder(
    private val clickListener: (String) -> Unit,
) : ViewBindingObserver<TopBottomBannerBinding>() {

    /**
     * Created on first access with no locking, so it must only be used from one thread. Whichever
     * of bind or bindLiveSessionBanner touches it first creates it.
     */
    private val largeAdapter by lazy(LazyThreadSafetyMode.NONE) { BannerAdapter(clickListener, "large") }
    private val smallAdapter by lazy(LazyThreadSafetyMode.NONE) { BannerAdapter(clickListener, "small") }

    /**
     * Null input, or both lists empty, hides the root and returns early. For example, an empty
     * aBanners with two bBanners shows the root, hides the top group and fills only the bottom
     * one.
     */
    fun bindLiveSessionBanner(liveSessionBanner: LiveSessionBanner?) {
        if (liveSessionBanner == null || (liveSessionBanner.aBanners.isEmpty() && liveSessionBanner.bBanners.isEmpty())) {
            requireBinding().root.visibility = View.GONE
            return
        }
        // Visibility is set back to VISIBLE because an earlier call may have hidden the root.
        requireBinding().root.visibility = View.VISIBLE
        val aList = liveSessionBanner.aBanners
        val bList = liveSessionBanner.bBanners
        if (aList.isEmpty()) {
            requireBinding().topGroupView.visibility = View.GONE
        } else {
            requireBinding().topGroupView.visibility = View.VISIBLE
            largeAdapter.submitList(aList)
            // The indicator count comes from getRealListSize rather than the raw list, and the
            // first indicator starts selected.
            requireBinding().topIndicatorView.createIndicators(largeAdapter.getRealListSize(), 0)
            // With a single banner the indicator is INVISIBLE rather than GONE, so it keeps its
            // layout space.
            requireBinding().topIndicatorView.visibility = if (largeAdapter.getRealListSize() > 1) View.VISIBLE else View.INVISIBLE
            // The first scroll target comes from the adapter's getIndicatorIndex(0) rather than
            // adapter position 0.
            val index = largeAdapter.getIndicatorIndex(0)
            requireBinding().topBannerView.scrollToPosition(index)
        }
        // The bottom group follows the same steps as the top, using smallAdapter and the bottom
        // views.
        if (bList.isEmpty()) {
            requireBinding().bottomGroupView.visibility = View.GONE
        } else {
            requireBinding().bottomGroupView.visibility = View.VISIBLE
            smallAdapter.submitList(bList)
            requireBinding().bottomIndicatorView.createIndicators(smallAdapter.getRealListSize(), 0)
            requireBinding().bottomIndicatorView.visibility = if (smallAdapter.getRealListSize() > 1) View.VISIBLE else View.INVISIBLE
            val index = smallAdapter.getIndicatorIndex(0)
            requireBinding().bottomBannerView.scrollToPosition(index)
        }
    }

    /**
     * super.bind runs first. Each carousel then gets its adapter, layout manager, 10dp edge
     * spacing and page listener.
     */
    override fun bind(binding: TopBottomBannerBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.topBannerView.apply {
            // Nested scrolling is turned off so this horizontal list does not join the parent's
            // nested scroll handling.
            isNestedScrollingEnabled = false
            adapter = largeAdapter
            layoutManager = SpeedScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                EdgeSpacingItemDecoration(DimensionUtils.dpToPxInt(10))
            )
            addOnScrollListener(object : SnapScrollListener() {
                // position is an adapter position. getRealPosition converts it to the index the
                // indicator was built with in bindLiveSessionBanner.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val truePosition = largeAdapter.getRealPosition(position)
                    binding.topIndicatorView.animatePageSelected(truePosition)
                }
            })
        }
        binding.bottomBannerView.apply {
            isNestedScrollingEnabled = false
            adapter = smallAdapter
            layoutManager = SpeedScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                EdgeSpacingItemDecoration(DimensionUtils.dpToPxInt(10))
            )
            addOnScrollListener(object : SnapScrollListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val truePosition = smallAdapter.getRealPosition(position)
                    binding.bottomIndicatorView.animatePageSelected(truePosition)
                }
            })
        }
    }
}
