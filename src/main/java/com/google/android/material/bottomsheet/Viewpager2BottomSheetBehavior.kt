/*
 * Bottom sheet behavior that looks for its nested scrolling child only inside the page a
 * ViewPager2 currently shows, instead of in the first scrollable view in the tree. Whenever the
 * search meets a pager, it attaches a shared page callback to it. When a new page is selected,
 * that callback repeats the search from the sheet view and replaces nestedScrollingChildRef with
 * the result.
 */
package com.google.android.material.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

class Viewpager2BottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    /**
     * A single callback per behavior, created on first use, so the same instance can be removed
     * and added again.
     */
    private val pageChangeListener by lazy(LazyThreadSafetyMode.NONE) {
        PageChangeListener(this)
    }

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 遇到 ViewPager2 时只在当前页中查找可滚动的子 View。
     */
    override fun findScrollingChild(view: View): View? {
        if (view.visibility != View.VISIBLE) {
            return null
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view
        }

        if (view is ViewPager2) {
            // findScrollingChild can run many times, so unregistering first keeps this callback
            // registered only once.
            view.unregisterOnPageChangeCallback(pageChangeListener)
            view.registerOnPageChangeCallback(pageChangeListener)
            // A pager whose current page has no view yields null, and a parent ViewGroup then
            // moves on to the next sibling.
            val pageView = findCurrentPageView(view) ?: return null
            return findScrollingChild(pageView)
        }
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                val scrollingChild = findScrollingChild(view.getChildAt(i))
                if (scrollingChild != null) {
                    return scrollingChild
                }
            }
        }
        return null
    }

    fun findCurrentPageView(viewPager: ViewPager2): View? {
        val currentItem: Int = viewPager.currentItem
        val childAt = viewPager.getChildAt(0)
        // Pages are looked up in the pager's first child; if that child is not a RecyclerView the
        // result is null.
        if (childAt !is RecyclerView) return null
        val recyclerView = childAt

        // 从 RecyclerView 中获取当前页的 View
        return recyclerView.layoutManager?.findViewByPosition(currentItem)
    }

    private class PageChangeListener(
        private val behavior: Viewpager2BottomSheetBehavior<*>
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val view: View? = behavior.viewRef?.get()
            // The search is posted to run later rather than inside the page-change callback, and
            // only if the sheet view is still held.
            view?.post { updateNestedScrollingChild(view) }
        }

        private fun updateNestedScrollingChild(view: View) {
            // The search restarts at the sheet view; a null result is still wrapped and replaces
            // the previous child.
            behavior.nestedScrollingChildRef =
                WeakReference(behavior.findScrollingChild(view))
        }
    }

    companion object
}
