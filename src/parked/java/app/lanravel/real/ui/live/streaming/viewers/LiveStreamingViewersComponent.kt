/*
 * Shows a list of viewers in a recycler view and reports item taps, the more button, and downward
 * scrolls that settle at the bottom to the callback. showViewers replaces the adapter items, sets
 * the count text to the total, and turns on the fading edge and the listener's drag flag only for
 * lists of at least seven. bind must run before showViewers, which reads the binding.
 */
package app.lanravel.real.ui.live.streaming.viewers

import adapter.ViewersAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import databinding.LiveStreamingViewersBinding
import decoration.SpacingDecoration
import app.util2.dpToPxInt
import app.format.NumberFormatter
import model.ViewerModel
import scroll.ScrollUtils

class LiveStreamingViewersComponent(
    private val callback: ViewersCallback
) : BaseContract.ComponentBinding<LiveStreamingViewersBinding>() {

    interface ViewersCallback {
        fun onLoadMore()
        fun onViewerSelected(model: ViewerModel)
    }

    /**
     * Created on first use and kept for the component's life, so rebinding attaches the same
     * adapter with its items.
     */
    val viewersAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ViewersAdapter { callback.onViewerSelected(it) }
    }

    override fun bind(binding: LiveStreamingViewersBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        with(binding.recyclerView) {
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            layoutManager = LinearLayoutManagerFixed(context)
            adapter = viewersAdapter
            addItemDecoration(SpacingDecoration(6.dpToPxInt()))
            addOnScrollListener(scrollListener)
        }
        binding.moreView.setOnClickListener { callback.onLoadMore() }
    }

    /**显示观众列表 */
    fun showViewers(users: List<ViewerModel>, totalCount: Int) {
        viewersAdapter.setItems(users)
        requireBinding().countView.text = NumberFormatter.format(users.size)
        // With 6 users the fading edge is off; from 7 on it is on.
        requireBinding().recyclerView.isVerticalFadingEdgeEnabled = users.size >= 7
        // 设置总观众数量
        requireBinding().countView.text = NumberFormatter.format(totalCount)
        scrollListener.enableDragMore = users.size >= 7
    }

    inner class DragMoreScrollListener(
        var enableDragMore: Boolean = false
    ) : RecyclerView.OnScrollListener() {

        /**
         * True only when the latest scroll callback moved the list down.
         */
        private var loadMorePending: Boolean = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // 向下滑动停止后若已到底部则加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (loadMorePending && ScrollUtils.isScrolledToBottom(recyclerView)) {
                    callback.onLoadMore()
                }
                // Cleared at every idle, so a later stop without a new downward scroll cannot
                // request more again.
                loadMorePending = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Each callback overwrites the flag, so an upward move just before stopping cancels a
            // pending load.
            loadMorePending = (dy > 0)
        }

    }

    val scrollListener: DragMoreScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        DragMoreScrollListener()
    }
}
