/*
 * Extends the AppBarLayout behavior to cut off an app bar fling when a new gesture starts, and to
 * ignore nested scrolling while a non-touch scroll was running. onNestedPreScroll marks a
 * non-touch scroll in flingInProgress. The next intercepted touch copies that flag into
 * blockNestedScroll, which makes onNestedScroll and onNestedPreScroll skip the parent.
 * onStopNestedScroll clears both flags, and stopFling reaches the parent's private fling runnable
 * and scroller by reflection to cancel them.
 */
package app.lanravel.real.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field

/**
 * AppBarLayout 滚动优化
 * 1. 在触摸和嵌套滚动回调时尝试停止 AppBarLayout 内部的 fling。
 * 2. 按下时若处于惯性滚动，本次手势不再把嵌套滚动事件交给父类处理。
 */
class FixAppBarLayoutBehavior @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout.Behavior(context, attrs) {

    private var blockNestedScroll: Boolean = false
    private var flingInProgress: Boolean = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        // 只要在 Fling 状态就不再处理嵌套滚动事件
        blockNestedScroll = flingInProgress
        if (ev.action == MotionEvent.ACTION_DOWN) {
            stopFling(child)
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    @Deprecated("Deprecated in Java")
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
                   dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        }
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout,
                   target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (type == 1) {
            // type == TYPE_NON_TOUCH：fling 状态
            flingInProgress = true
        }
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View,
                   target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // 嵌套滚动开始前停止内部 fling
        stopFling(child)
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout,
                   target: View, type: Int) {
        // Super runs first so the base class finishes its stop handling before the flags are
        // cleared for the next gesture.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        // 嵌套滚动结束，重置状态
        flingInProgress = false
        blockNestedScroll = false
    }

    private fun stopFling(appBarLayout: AppBarLayout) {
        try {
            // Either field may be missing in the ancestor class. Then the lookup returns null and
            // no fling is stopped.
            val flingRunnableField = getFlingRunnableField() ?: return
            val scrollerField = getScrollerField() ?: return

            flingRunnableField.isAccessible = true
            scrollerField.isAccessible = true

            val flingRunnable = flingRunnableField.get(this) as? Runnable
            // Removing the posted runnable halts further fling steps, and the field is cleared so
            // the parent no longer holds that runnable.
            appBarLayout.removeCallbacks(flingRunnable)
            flingRunnableField.set(this, null)
            val scroller = scrollerField.get(this) as? OverScroller ?: return
            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getScrollerField(): Field? {
        return try {
            // Walks three classes up from this one and reads the field declared there by name.
            // getDeclaredField sees only that class, not the classes above it.
            javaClass.superclass?.superclass?.superclass?.getDeclaredField("scroller")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            null
        }
    }

    private fun getFlingRunnableField(): Field? {
        return try {
            javaClass.superclass?.superclass?.superclass?.getDeclaredField("flingRunnable")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            null
        }
    }
}
