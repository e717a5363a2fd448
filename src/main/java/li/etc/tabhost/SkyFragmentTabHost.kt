/*
 * Wires child views of this layout to fragment tabs. Each registered tab's view gets this host as
 * its click listener, and clicks are passed to a TabHost delegate that holds the tabs and is given
 * the FragmentManager and container id. When the delegate reports a tab state change, the host
 * marks the current tab's view as activated and every other tab view as not. Window attach and
 * detach are forwarded to the delegate, and its state is saved and restored inside SavedState next
 * to the frame layout's own state.
 */
package li.etc.tabhost

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import tabs.TabHost
import tabs.TabHost.OnTabClickListener
import tabs.TabHost.TabInfo

class SkyFragmentTabHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), View.OnClickListener {
    /**
     * Created on first use without synchronization, so it must only be touched from the UI thread.
     */
    private val delegate: TabHost<TabHost.TabInfo> by lazy(LazyThreadSafetyMode.NONE) {
        TabHost<TabHost.TabInfo>().also {
            it.setTabStateListener { tabs, curId ->
                for (tab in tabs) {
                    // Every tab id must belong to a view inside this layout; otherwise
                    // findViewById returns null and this call throws.
                    findViewById<View>(tab.tabId).isActivated = tab.tabId == curId
                }
            }
        }
    }

    /**
     * The tab's view must already be inside this layout when the tab is added, and this host
     * replaces any click listener the view had.
     */
    fun addTab(@IdRes tabId: Int, fragmentClass: Class<out Fragment>, args: Bundle?): SkyFragmentTabHost {
        findViewById<View>(tabId).setOnClickListener(this)
        delegate.addTab(TabInfo(tabId, fragmentClass, args))
        return this
    }

    fun addTabInfo(tabInfo: TabInfo): SkyFragmentTabHost {
        findViewById<View>(tabInfo.tabId).setOnClickListener(this)
        delegate.addTab(tabInfo)
        return this
    }

    fun attachFragmentManager(manager: FragmentManager, containerId: Int): SkyFragmentTabHost {
        delegate.attach(manager, containerId)
        return this
    }

    fun setTabChangeListener2(listener: (Int) -> Unit): SkyFragmentTabHost {
        delegate.setTabChangeListener(listener)
        return this
    }

    fun setTabClickListener2(listener: OnTabClickListener): SkyFragmentTabHost {
        delegate.setTabClickListener(listener)
        return this
    }

    fun isTabEmpty() = delegate.isEmpty

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        delegate.onAttached()
    }

    override fun onClick(v: View) {
        // The current tab is set before the delegate's click handling runs.
        setCurrentTab(v.id)
        delegate.onTabClick(v)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delegate.onDetached()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not SavedState, for example one saved by a different view class, goes to
        // the super call unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        delegate.restoreState(state.bundle)
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState(), delegate.getSaveState())

    fun setCurrentTab(@IdRes tabId: Int) {
        delegate.setCurrentTab(tabId)
    }

    /**
     * Holds the frame layout's super state together with the delegate's bundle. writeToParcel and
     * createFromParcel must keep the same order: super state first, then bundle.
     */
    class SavedState(_state: Parcelable?, var bundle: Bundle) : BaseSavedState(_state) {
        var _state: Parcelable? = _state

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(_state, flags)
            out.writeBundle(bundle)
        }

        class SavedStateCreator : Parcelable.Creator<SavedState?> {
            override fun createFromParcel(parcel: Parcel) = SavedState(parcel.readParcelable<Parcelable?>(SavedState::class.java.classLoader),
                    parcel.readBundle(SavedState::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<SavedState?>(size)

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = SavedStateCreator()
        }
    }
}
