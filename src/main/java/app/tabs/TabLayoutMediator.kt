package app.tabs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ogaclejapan.smarttablayout.SmartTabLayout
import li.etc.widget.SmartTabLayout3

/**
 * 使 [ViewPager2] 的切换与 [SmartTabLayout3] 的标签联动，标题由实现了 [PageTitleProvider] 的 Adapter 提供。
 *
 * ## example
 * ```kotlin
 * TabLayoutMediator().also {
 *      it.setup(tabLayout, viewPager)
 *      it.attach()
 * }
 * ```
 */
class TabLayoutMediator {
    private var tabLayout: SmartTabLayout3? = null
    private var viewPager: ViewPager2? = null
    private var adapter: RecyclerView.Adapter<*>? = null

    private var attached = false

    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private var tabClickListener: SmartTabLayout.OnTabClickListener? = null
    private var adapterObserver: RecyclerView.AdapterDataObserver? = null

    private var autoRefresh = true

    /**
     * Should be called after `viewPager` has an adapter attached, and after calling
     * [setup]  to give it a `tabLayout` with which it will sync. If this `TabLayoutMediator` is
     * already attached, calling this method is a no-op.
     */
    fun attach() {
        if (attached) {
            return
        }

        // Missing setup or adapter returns silently with attached still false, so attach can be
        // tried again later.
        val tabLayout = tabLayout ?: return
        val viewPager = viewPager ?: return
        val adapter = viewPager.adapter ?: return

        // Without PageTitleProvider this throws, and no listener has been registered yet.
        if (adapter is PageTitleProvider) {
            this.adapter = adapter
        } else {
            throw IllegalArgumentException("TabLayoutMediator attached before ViewPager2 has an adapter or adapter not extends PageTitleRecycler ")
        }

        attached = true

        // Add our custom OnPageChangeCallback to the ViewPager
        pageChangeListener = PageChangeListener()
        viewPager.registerOnPageChangeCallback(pageChangeListener!!)

        // Now we'll add a tab click listener to set ViewPager's current item
        tabClickListener = TabClickListener()
        tabLayout.setOnTabClickListener(tabClickListener)

        if (autoRefresh) {
            // Now we'll populate ourselves from the pager adapter, adding an observer if autoRefresh is
            // enabled
            adapterObserver = AdapterObserver()
            adapter.registerAdapterDataObserver(adapterObserver!!)
        }

        // Tabs are built before the current item is passed on, so that index refers to an existing
        // tab.
        populateTabs()

        tabLayout.setSelectedPosition(viewPager.currentItem)

    }

    /**
     * Should be called if `viewPager`'s adapter is changed after calling [attach]. A no-op if
     * not attached yet.
     */
    fun populateTabs() {
        val tabLayout = tabLayout ?: return
        val viewPager = viewPager ?: return
        val pagerAdapter = adapter?.let { viewPager.adapter } ?: return

        // With zero pages, no position is pushed. currentItem is capped at the last title, e.g.
        // currentItem 5 with 3 titles gives 2.
        if (pagerAdapter is PageTitleProvider) {
            val totalItems = pagerAdapter.itemCount
            val titles = mutableListOf<String>()
            for (i in 0 until totalItems) {
                titles.add(pagerAdapter.getPageTitle(i))
            }
            tabLayout.setupData(titles)

            if (totalItems > 0) {
                val lastItem = titles.size - 1
                val currItem = viewPager.currentItem.coerceAtMost(lastItem)
                // Replays a zero-offset scroll through the same callback that forwards pager
                // scrolls to the tab layout.
                pageChangeListener?.onPageScrolled(currItem, 0F, 0)
            }
        }
    }


    /**
     * Call to remove links between the [ViewPager2] and the [SmartTabLayout3]. A no-op if
     * not attached yet.
     */
    fun detach() {
        // Listeners are removed from the stored instances before the references are cleared.
        // Afterwards setup must run again before attach can do anything.
        pageChangeListener?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        tabLayout?.setOnTabClickListener(null)
        adapterObserver?.let { adapter?.unregisterAdapterDataObserver(it) }
        tabLayout = null
        viewPager = null
        adapter = null
        pageChangeListener = null
        tabClickListener = null
        adapterObserver = null
        attached = false
    }


    /**
     * Call to set up the links between a [ViewPager2] and a [SmartTabLayout3]. This method must
     * be called before [attach] can be called, but can also be called to change the linked
     * ViewPager and TabLayout instances.
     *
     * @param tabLayout     The `TabLayout` to link with a `ViewPager`
     * @param viewPager     The `ViewPager` to link with a `TabLayout`
     * @param autoRefresh   Whether the [populateTabs] should be automatically called
     * when the [RecyclerView.Adapter] of `viewPager` is changed.
     */
    fun setup(tabLayout: SmartTabLayout3, viewPager: ViewPager2, autoRefresh: Boolean = true) {
        if (attached) detach()
        this.tabLayout = tabLayout
        this.viewPager = viewPager
        this.autoRefresh = autoRefresh

        // If the tab layout has no view-tree lifecycle owner yet, nothing detaches on destroy, and
        // detach must be called directly.
        val liftCycleOwner = tabLayout.findViewTreeLifecycleOwner()
        liftCycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                detach()  // This calls unregisterOnPageChangeCallback
            }
        })
    }


    private inner class AdapterObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Every adapter change, ranged or not, rebuilds all tab titles.
         */
        override fun onChanged() {
            populateTabs()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }
    }

    private inner class TabClickListener : SmartTabLayout.OnTabClickListener {
        override fun onTabClicked(position: Int) {
            // Selection goes through the pager, so the registered page callback is what updates
            // the tabs.
            viewPager?.setCurrentItem(position)
        }
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        /**
         * Each scroll frame sends position and offset to the tab layout.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            tabLayout?.onPageScrolled(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            tabLayout?.setPageSelected(position)
        }
    }
}
