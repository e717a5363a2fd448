package androidx.viewpager.widget

import android.view.View

/**
 * Lives in ViewPager's package to read the package-private page position of its children.
 */
object ViewPagerUtils {
    /**
     * The child that shows the current item, or null when that page is not laid out.
     */
    fun getCurrentView(viewPager: ViewPager): View? {
        val currentItem = viewPager.currentItem
        for (i in 0 until viewPager.childCount) {
            val child = viewPager.getChildAt(i)
            val layoutParams = child.layoutParams as ViewPager.LayoutParams
            if (!layoutParams.isDecor && currentItem == layoutParams.position) {
                return child
            }
        }
        return null
    }
}
