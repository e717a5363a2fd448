/*
 * Does the same job for the older ViewPager: the search enters a pager only through the view of
 * its current page. This behavior is itself the page-change listener, so it refreshes
 * nestedScrollingChildRef on a page change only if it has been added to the pager as a listener.
 * Unlike the ViewPager2 variant, it never registers itself.
 */
package com.google.android.material.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

class ViewpagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V>, ViewPager.OnPageChangeListener {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Scroll progress does not change which child scrolls, so this and onPageScrollStateChanged do
     * nothing.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val view: View? = viewRef?.get()
        // The search is posted instead of run at once, and only while the sheet view is still
        // held.
        view?.post { updateNestedScrollingChild(this, view) }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun findScrollingChild(view: View): View? {
        if (view.visibility != View.VISIBLE) {
            return null
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view
        }

        if (view is ViewPager) {
            // If the pager has no current page view, this branch returns null and the parent loop
            // tries the next sibling.
            val pageView = androidx.viewpager.widget.ViewPagerUtils.getCurrentView(view) ?: return null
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

    companion object {

        private fun updateNestedScrollingChild(behavior: ViewpagerBottomSheetBehavior<*>, view: View) {
            // The search restarts at the sheet view and replaces the reference even when it finds
            // nothing.
            behavior.nestedScrollingChildRef = WeakReference(behavior.findScrollingChild(view))
        }
    }
}
