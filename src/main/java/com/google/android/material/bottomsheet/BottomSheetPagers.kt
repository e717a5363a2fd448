package com.google.android.material.bottomsheet

import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPagerUtils
import java.lang.ref.WeakReference

/**
 * Lets [behavior] drag the sheet with the scrolling view of the page [position] of this pager,
 * once that page is shown (in this package to reach the behavior's nested-scrolling child).
 */
fun ViewPager.bindBottomSheetBehavior(behavior: BottomSheetBehavior<*>, position: Int) {
    post {
        if (currentItem != position) return@post
        val page = ViewPagerUtils.getCurrentView(this) ?: return@post
        behavior.nestedScrollingChildRef = WeakReference(behavior.findScrollingChild(page))
    }
}
