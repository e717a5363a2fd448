/*
 * Sets up a SmoothRefreshLayout for pull-to-refresh only, installs a header (LoadingRefreshHeader
 * unless one is passed) and lets callers start, query and stop a refresh. The layout is dropped
 * when the view tree's lifecycle owner is destroyed; after that every member does nothing or
 * reports false. Refresh events reach callers through refreshListener, which is read at each event
 * and can be set at any time.
 */
package app.refresh

import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import me.dkzwm.widget.srl.header.RefreshHeader
import me.dkzwm.widget.srl.indicator.RefreshIndicator
import me.dkzwm.widget.srl.SmoothRefreshLayout

class RefreshController(
    refreshLayout: SmoothRefreshLayout?,
    refreshHeader: RefreshHeader<RefreshIndicator>? = null,
    var refreshPositionChanged: ((Int) -> Unit)? = null
) {

    private var refreshLayout: SmoothRefreshLayout? = refreshLayout

    var refreshListener: (() -> Unit)? = null

    init {
        if (refreshLayout != null) {
            bindHeader(refreshLayout, refreshHeader)
            // The observer is added only if a lifecycle owner is found at construction; otherwise
            // refreshLayout is never cleared.
            refreshLayout.findViewTreeLifecycleOwner()?.lifecycle?.run {
                addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        // Once this is null, the members below do nothing or return false.
                        this@RefreshController.refreshLayout = null
                    }
                })
            }
        }
    }


    fun bindHeader(
        refreshLayout: SmoothRefreshLayout,
        headerView: RefreshHeader<RefreshIndicator>?
    ) {
        // The default header copies refreshPositionChanged as it is now, so assigning the property
        // later does not reach that header.
        val header = headerView ?: LoadingRefreshHeader(refreshLayout.context).apply {
            refreshPositionChanged = this@RefreshController.refreshPositionChanged
        }

        refreshLayout.setHeaderView(header)

        refreshLayout.apply {
            // Loading more at the bottom is switched off completely, so onLoadingMore below has
            // nothing to do.
            setDisableLoadMore(true)
            setDisablePerformLoadMore(true)

            setEnableAutoLoadMore(false)
            setEnableOverScroll(false)
            setDisableWhenAnotherDirectionMove(true)
            // 同步滚动
            setEnableCompatSyncScroll(true)
            // 惯性滚动时禁止下拉刷新
            setEnablePerformFreshWhenFling(false)

            setDurationToCloseHeader(800)

            setOnRefreshListener(object : SmoothRefreshLayout.OnRefreshListener {
                override fun onRefreshing() {
                    // The listener is read at each event, so one assigned after construction is
                    // still called.
                    refreshListener?.invoke()
                }

                override fun onLoadingMore() {

                }
            })
        }
    }

    val isRefreshing: Boolean
        get() = refreshLayout?.isRefreshing() ?: false

    /**
     * True only when the layout exists, is enabled and is not already refreshing.
     */
    val isAllowRefresh: Boolean
        get() = if (refreshLayout == null) false else (!refreshLayout!!.isRefreshing() && refreshLayout!!.isEnabled)

    fun scrollToTop() {
        refreshLayout?.let {
            // Does nothing during a refresh. Targets other than the three listed types are not
            // scrolled, but the refresh still starts.
            if (it.isRefreshing()) return
            when (val view = it.scrollTargetView) {
                is RecyclerView -> {
                    view.scrollToPosition(0)
                }
                is ScrollView -> {
                    view.scrollTo(0, 0)
                }
                is NestedScrollView -> {
                    view.scrollTo(0, 0)
                }
            }
            it.autoRefresh()
        }
    }

    fun stopRefresh() {
        // Ends the current refresh; it does nothing once the lifecycle has cleared the layout.
        refreshLayout?.refreshComplete()
    }
}
