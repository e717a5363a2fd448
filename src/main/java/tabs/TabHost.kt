/*
 * Selection goes through setCurrentTab, which records the tab, marks a switch pending and notifies
 * the listeners; the fragment transaction itself runs only once a fragment manager is set and
 * onAttached has been called, so attach, onAttached and setCurrentTab may come in any order.
 * Before any tab is selected no fragment is added.
 */
package tabs

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps one fragment per tab in a container: the current tab's fragment is attached and the
 * others are detached. A tab's fragment is created the first time its tab is selected and is
 * found again by its tag afterwards, also after the fragment manager restored its state.
 */
class TabHost<T : TabHost.TabInfo> {

    open class TabInfo(@IdRes val tabId: Int, val fragmentClass: Class<out Fragment>, val args: Bundle?)

    interface OnTabClickListener {
        /** Whether a tab other than the current one may be selected. */
        val allowTabChanged: (Int) -> Boolean

        /** The current tab was selected again. */
        val onSameTabClicked: (Int) -> Unit

        /** A tab view was clicked, after the selection was handled. */
        val onTabClick: (View) -> Unit
    }

    private val tabs = ArrayList<T>()
    private var fragmentManager: FragmentManager? = null
    private var containerId = 0
    /**
     * Stays NO_ID until a tab is selected, so the first real tab id always counts as a change.
     */
    private var currentTabId = View.NO_ID
    private var attached = false
    /**
     * Set only by setCurrentTab and cleared when a transaction is built, so repeated attach or
     * onAttached calls do not rebuild the same switch.
     */
    private var switchPending = false
    private var tabStateListener: ((List<T>, Int) -> Unit)? = null
    private var tabChangeListener: ((Int) -> Unit)? = null
    private var tabClickListener: OnTabClickListener? = null

    val isEmpty: Boolean
        get() = tabs.isEmpty()

    fun addTab(tab: T) {
        tabs.add(tab)
    }

    fun attach(manager: FragmentManager, containerId: Int) {
        fragmentManager = manager
        this.containerId = containerId
        switchFragment()
    }

    fun setTabStateListener(listener: (tabs: List<T>, currentTabId: Int) -> Unit) {
        tabStateListener = listener
    }

    fun setTabChangeListener(listener: (Int) -> Unit) {
        tabChangeListener = listener
    }

    fun setTabClickListener(listener: OnTabClickListener) {
        tabClickListener = listener
    }

    fun onAttached() {
        attached = true
        switchFragment()
        // Reports the tabs and current tab on every onAttached call, even when nothing changed.
        tabStateListener?.invoke(tabs, currentTabId)
    }

    fun onDetached() {
        attached = false
    }

    fun onTabClick(view: View) {
        tabClickListener?.onTabClick?.invoke(view)
    }

    fun setCurrentTab(@IdRes tabId: Int) {
        // Reselecting the current tab only notifies onSameTabClicked; this check comes before the
        // membership check.
        if (tabId == currentTabId) {
            tabClickListener?.onSameTabClicked?.invoke(tabId)
            return
        }
        if (tabs.none { it.tabId == tabId }) return
        // With no click listener set the change is allowed.
        if (tabClickListener?.allowTabChanged?.invoke(tabId) == false) return
        currentTabId = tabId
        switchPending = true
        switchFragment()
        tabStateListener?.invoke(tabs, tabId)
        tabChangeListener?.invoke(tabId)
    }

    fun getSaveState(): Bundle = Bundle().apply { putInt(KEY_CURRENT_TAB, currentTabId) }

    /**
     * Goes through setCurrentTab, so the allowTabChanged veto and all listeners apply to a
     * restored tab too.
     */
    fun restoreState(bundle: Bundle) {
        val tabId = bundle.getInt(KEY_CURRENT_TAB, View.NO_ID)
        if (tabId != View.NO_ID) setCurrentTab(tabId)
    }

    private fun switchFragment() {
        val manager = fragmentManager ?: return
        // Returning here keeps switchPending set, so a later attach or onAttached retries the
        // switch.
        if (!switchPending || !attached || manager.isDestroyed) return
        switchPending = false
        val transaction = manager.beginTransaction()
        for (tab in tabs) {
            // Looking up by tag reuses fragments the manager restored instead of adding
            // duplicates.
            val fragment = manager.findFragmentByTag(tag(tab.tabId))
            if (tab.tabId == currentTabId) {
                if (fragment == null) {
                    val created = manager.fragmentFactory.instantiate(tab.fragmentClass.classLoader!!, tab.fragmentClass.name)
                    created.arguments = tab.args
                    transaction.add(containerId, created, tag(tab.tabId))
                } else if (fragment.isDetached) {
                    transaction.attach(fragment)
                }
            } else if (fragment != null && !fragment.isDetached) {
                transaction.detach(fragment)
            }
        }
        // Allows committing after the state was saved, at the cost that such a change may not be
        // restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Tab id 5 gives the tag tab-host:5.
     */
    private fun tag(tabId: Int) = "tab-host:$tabId"

    private companion object {
        const val KEY_CURRENT_TAB = "current_tab"
    }
}
