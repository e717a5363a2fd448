/*
 * Shows one page at a time through PagerSnapHelper and advances pages on a timer while a
 * LifecycleVisibilityGate permits it. The gate starts on attach and stops on detach with the view
 * tree's lifecycle, and it receives view and window visibility changes. Touch down pauses it, and
 * touch up or cancel resumes it. Once started, it posts scrollRunnable after 1500 ms; each run
 * advances currentPosition and scrolls to the adapter-mapped index, and the snap listener remaps
 * without animation whenever scrolling settles.
 */
package li.etc.skywidget.looprecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.bitmap.codec.LifecycleVisibilityGate
import app.widget2.LoopPagerAdapter
import live.ui.snap.SnapScrollListener
import androidx.core.view.ViewCompat

/**
 * 循环 RecyclerView
 *
 * - 支持用户手动滑动与自动轮播
 * - 滑动停止后跳转到适配器映射的位置，实现无限循环效果
 */
class LoopRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 当前逻辑位置
     */
    var currentPosition = -1
        private set

    /**
     * 是否启用循环轮播
     */
    private var loopEnabled = true
    /**
     * The callback posts or removes scrollRunnable. extraAllowRunning blocks running when the
     * adapter is null, has fewer than two items, or looping is disabled.
     */
    private val autoScroller: LifecycleVisibilityGate = LifecycleVisibilityGate(
        runnableCallback = { shouldStart ->
            if (shouldStart) postDelayed(scrollRunnable, 1500)
            else removeCallbacks(scrollRunnable)
        },
        extraAllowRunning = {
            val count = adapter?.itemCount ?: 0
            count > 1 && loopEnabled
        }
    )

    init {
        // 监听滚动状态：在停止滚动时跳转到适配器映射的位置
        PagerSnapHelper().attachToRecyclerView(this)

        addOnScrollListener(object : SnapScrollListener() {
            // Holds the most recently selected page, is -1 until the first selection, and is
            // preferred over the scrolled position when jumping.
            private var lastSelectedPosition = -1
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // A zero pixel offset means the list sits exactly on a page, so the position is
                // remapped without animation and auto start is re-enabled.
                if (positionOffsetPixels == 0) {
                    jumpToLoopPosition(if (lastSelectedPosition != -1) lastSelectedPosition else position)
                    autoScroller.enableAutoStart()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                lastSelectedPosition = position
                if (this@LoopRecyclerView.currentPosition != position) {
                    this@LoopRecyclerView.currentPosition = position
                }
            }
        })
        // 用户触摸时暂停自动滚动，抬起时恢复
        addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> autoScroller.disableAutoStart()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> autoScroller.enableAutoStart()
                }
                // Returning false never takes the gesture away from the list; the listener only
                // watches down, up and cancel to pause and resume the gate.
                return false
            }
        })
    }

    private val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            if (autoScroller.isRunning()) {
                // currentPosition keeps this unmapped value until onPageSelected overwrites it.
                currentPosition++
                val pos = currentPosition
                val indicatorIndex =
                    (adapter as? LoopPagerAdapter<*, *>)?.getIndicatorIndex(pos) ?: pos
                // If the mapped index differs, the advance has left the looping range: the list
                // jumps instantly to the page before it (clamped at 0), smooth-scrolls toward the
                // mapped index and reruns at once. Otherwise it scrolls and waits 3000 ms. Without
                // a LoopPagerAdapter the index equals pos, so only the second branch runs.
                if (pos != indicatorIndex) {
                    scrollToPosition((indicatorIndex - 1).coerceAtLeast(0))
                    smoothScrollToLoopPosition(indicatorIndex)
                    post(this)
                } else {
                    smoothScrollToLoopPosition(pos)
                    postDelayed(this, 3000)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        autoScroller.start(this, findViewTreeLifecycleOwner()?.lifecycle)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoScroller.stop(findViewTreeLifecycleOwner()?.lifecycle)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Changes before attachment are ignored, since the gate is only started in
        // onAttachedToWindow.
        if (ViewCompat.isAttachedToWindow(this)) {
            autoScroller.onViewVisibilityChanged(this, visibility)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        autoScroller.setWindowVisibility(visibility)
    }

    // ========== 外部接口 ==========

    /**
     * 启用/禁用轮播
     */
    fun setLoopEnabled(enable: Boolean) {
        loopEnabled = enable
        // Re-evaluates the gate so that extraAllowRunning sees the new flag at once.
        autoScroller.updateRunning()
    }

    /**
     * 瞬间跳转到循环位置，不触发动画（自动：取适配器映射位置后跳转）
     */
    fun jumpToLoopPosition(pos: Int) =
        scrollToPosition((((adapter as? LoopPagerAdapter<*, *>)?.getIndicatorIndex(pos) ?: pos)))

    /**
     * 平滑滚动到循环位置（自动：取 index 后做 smoothScrollToPosition）
     */
    fun smoothScrollToLoopPosition(pos: Int) =
        smoothScrollToPosition(((adapter as? LoopPagerAdapter<*, *>)?.getIndicatorIndex(pos) ?: pos))

    companion object
}
