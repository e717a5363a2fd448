/*
 * Tests SkyFragmentTabHost in an activity whose content is the host, holding two tab views and a
 * fragment container. setUpHost registers one fragment class per tab view id and attaches the
 * support FragmentManager to the container. It also records tab changes and same-tab clicks, and
 * gates switches through allowTabChanged. It then selects the first tab and idles the main looper
 * so the fragment transaction commits. shown lists the fragment classes currently placed in the
 * container.
 */
package li.etc.tabhost

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tabs.TabHost

/**
 * Public top-level classes with no-argument constructors, so the fragment manager can create them
 * from the class passed to addTab.
 */
class FirstTabFragment : Fragment()
class SecondTabFragment : Fragment()

/** The home screen's tab host: one fragment per tab, switched by clicks on the tab views. */
@RunWith(RobolectricTestRunner::class)
class SkyFragmentTabHostTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val host = SkyFragmentTabHost(activity)
    /**
     * generateViewId gives each view a distinct id; these ids serve as tab keys and as the
     * container id.
     */
    private val firstTab = View(activity).apply { id = View.generateViewId() }
    private val secondTab = View(activity).apply { id = View.generateViewId() }
    private val container = FrameLayout(activity).apply { id = View.generateViewId() }
    private val changes = mutableListOf<Int>()
    private val sameClicks = mutableListOf<Int>()
    /**
     * allowTabChanged reads this at click time, so a test can refuse the second tab after setup.
     */
    private var allowSecond = true

    private fun setUpHost() {
        host.addView(firstTab)
        host.addView(secondTab)
        host.addView(container)
        activity.setContentView(host)
        host.addTab(firstTab.id, FirstTabFragment::class.java, null)
            .addTab(secondTab.id, SecondTabFragment::class.java, null)
            .attachFragmentManager(activity.supportFragmentManager, container.id)
            .setTabChangeListener2 { changes += it }
            .setTabClickListener2(object : TabHost.OnTabClickListener {
                override val allowTabChanged: (Int) -> Boolean = { it != secondTab.id || allowSecond }
                override val onSameTabClicked: (Int) -> Unit = { sameClicks += it }
                override val onTabClick: (View) -> Unit = {}
            })
        host.setCurrentTab(firstTab.id)
        // Fragment transactions commit through the main looper, so idling puts the first tab's
        // fragment in place before the tests assert.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The fragments attached to the container now. */
    private fun shown() = activity.supportFragmentManager.fragments.filter { it.id == container.id }.map { it::class }

    @Test
    fun clickingTabsSwitchesFragmentsAndActivatesTheTab() {
        setUpHost()
        assertEquals(listOf(FirstTabFragment::class), shown())
        assertTrue(firstTab.isActivated)
        val first = activity.supportFragmentManager.fragments.single()

        secondTab.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(SecondTabFragment::class), shown())
        // Switching detaches the old fragment rather than removing it, so it stays in the manager.
        assertTrue(first.isDetached)
        assertTrue(secondTab.isActivated)
        assertFalse(firstTab.isActivated)
        // changes also holds the first tab, from the initial setCurrentTab.
        assertEquals(listOf(firstTab.id, secondTab.id), changes)

        firstTab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(FirstTabFragment::class), shown())
        // Going back re-attaches the same instance instead of creating a new one.
        assertTrue(activity.supportFragmentManager.fragments.single() === first)
    }

    @Test
    fun reselectingOrRefusedTabKeepsTheCurrentOne() {
        setUpHost()
        firstTab.performClick()
        // Clicking the current tab is reported as a same-tab click and adds nothing to changes.
        assertEquals(listOf(firstTab.id), sameClicks)

        allowSecond = false
        // allowTabChanged returns false for the second tab, so the click leaves the active tab,
        // changes and the fragment as they were.
        secondTab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(firstTab.isActivated)
        assertEquals(listOf(firstTab.id), changes)
        assertEquals(listOf(FirstTabFragment::class), shown())
    }
}
