// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl), which no registry serves: a small working
// pull-to-refresh layout with only the members the app calls. Pulling the content down past the
// header's height and releasing it starts a refresh; refreshComplete() closes the header again.
// Load-more is not supported (the app disables it).
package me.dkzwm.widget.srl

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import me.dkzwm.widget.srl.header.RefreshHeader
import me.dkzwm.widget.srl.indicator.RefreshIndicator
import kotlin.math.abs
import kotlin.math.max

open class SmoothRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnRefreshListener {
        fun onRefreshing()

        fun onLoadingMore()
    }

    private var header: RefreshHeader<RefreshIndicator>? = null
    private val indicator = RefreshIndicator()
    private var refreshListener: OnRefreshListener? = null
    private var status: Byte = STATUS_INIT
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    /**
     * Only durationToCloseHeader and disableWhenAnotherDirectionMove are read in this stub; the
     * other flags here are stored and ignored, whereas the library's layout acts on them for
     * load-more, over-scroll, fling, sync scroll and pinning.
     */
    private var disableLoadMore = false
    private var disablePerformLoadMore = false
    private var enableAutoLoadMore = false
    private var enableOverScroll = true
    private var disableWhenAnotherDirectionMove = false
    private var enableCompatSyncScroll = false
    private var enablePerformFreshWhenFling = true
    private var enablePinRefreshViewWhileLoading = false
    private var durationToCloseHeader = 500L

    /** The content: the first child that is not the header. */
    val scrollTargetView: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== header?.view }

    fun setHeaderView(header: RefreshHeader<RefreshIndicator>) {
        this.header?.let { removeView(it.view) }
        this.header = header
        indicator.offsetToRefresh = header.customHeight
        addView(header.view, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header.customHeight))
        moveTo(indicator.currentPos)
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    fun setDisableLoadMore(disable: Boolean) {
        disableLoadMore = disable
    }

    fun setDisablePerformLoadMore(disable: Boolean) {
        disablePerformLoadMore = disable
    }

    fun setEnableAutoLoadMore(enable: Boolean) {
        enableAutoLoadMore = enable
    }

    fun setEnableOverScroll(enable: Boolean) {
        enableOverScroll = enable
    }

    /** When set, a mostly horizontal move is left to the content. */
    fun setDisableWhenAnotherDirectionMove(disable: Boolean) {
        disableWhenAnotherDirectionMove = disable
    }

    fun setEnableCompatSyncScroll(enable: Boolean) {
        enableCompatSyncScroll = enable
    }

    fun setEnablePerformFreshWhenFling(enable: Boolean) {
        enablePerformFreshWhenFling = enable
    }

    fun setEnablePinRefreshViewWhileLoading(enable: Boolean) {
        enablePinRefreshViewWhileLoading = enable
    }

    fun setDurationToCloseHeader(duration: Int) {
        durationToCloseHeader = duration.toLong()
    }

    fun isRefreshing(): Boolean = status == STATUS_REFRESHING

    /** Opens the header and starts a refresh, as a pull and release would. */
    fun autoRefresh() {
        if (status == STATUS_REFRESHING || header == null) return
        prepare()
        startRefresh()
    }

    /** Ends the refresh and closes the header. */
    fun refreshComplete() {
        if (status != STATUS_REFRESHING) return
        val header = header ?: return
        changeStatus(STATUS_COMPLETE)
        header.onRefreshComplete(this, true)
        header.onRefreshEnd(this)
        animateTo(0, durationToCloseHeader)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || header == null || status == STATUS_REFRESHING) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val horizontal = disableWhenAnotherDirectionMove && abs(dx) > abs(dy)
                if (dy > touchSlop && !horizontal && scrollTargetView?.canScrollVertically(-1) != true) {
                    dragging = true
                    downY = ev.y
                    animator?.cancel()
                    prepare()
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> moveTo(max(0, ((event.y - downY) * DRAG_RATIO).toInt()))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (indicator.currentPos >= indicator.offsetToRefresh && event.actionMasked == MotionEvent.ACTION_UP) {
                    startRefresh()
                } else {
                    animateTo(0, durationToCloseHeader)
                }
            }
        }
        return true
    }

    private fun prepare() {
        if (status == STATUS_INIT) {
            changeStatus(STATUS_PREPARE)
            header?.onPrepare(this, indicator)
        }
    }

    private fun startRefresh() {
        val header = header ?: return
        changeStatus(STATUS_REFRESHING)
        animateTo(indicator.offsetToRefresh, ANIMATION_DURATION)
        header.onRefreshStart(this)
        refreshListener?.onRefreshing()
    }

    private fun changeStatus(newStatus: Byte) {
        val oldStatus = status
        status = newStatus
        header?.onStateChanged(this, oldStatus, indicator)
    }

    private fun animateTo(position: Int, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(indicator.currentPos, position).apply {
            this.duration = duration
            addUpdateListener { moveTo(it.animatedValue as Int) }
            start()
        }
    }

    private fun moveTo(position: Int) {
        indicator.currentPos = position
        val header = header ?: return
        header.view.translationY = (position - header.customHeight).toFloat()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== header.view) child.translationY = position.toFloat()
        }
        header.onPositionChanged(this, status, indicator)
        if (position == 0 && status != STATUS_REFRESHING && status != STATUS_INIT && !dragging) {
            changeStatus(STATUS_INIT)
            header.onFinish(this, indicator)
        }
    }

    companion object {
        const val STATUS_INIT: Byte = 1
        const val STATUS_PREPARE: Byte = 2
        const val STATUS_REFRESHING: Byte = 3
        const val STATUS_COMPLETE: Byte = 5
        private const val DRAG_RATIO = 0.5f
        private const val ANIMATION_DURATION = 200L
    }
}
