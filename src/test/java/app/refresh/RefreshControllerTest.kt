/*
 * Drives RefreshController over a real SmoothRefreshLayout that holds a RecyclerView inside a
 * Robolectric activity. The main looper is idled by hand so any work a call posts runs before the
 * next assertion. The checks follow the state a list page relies on in order: isAllowRefresh
 * before, during and after a refresh, the listener's call count, and isRefreshing.
 */
package app.refresh

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.dkzwm.widget.srl.SmoothRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pull-to-refresh of the list pages: a refresh runs the page's listener once and completes through the controller. */
@RunWith(RobolectricTestRunner::class)
class RefreshControllerTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, list and
     * layout.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private val layout = SmoothRefreshLayout(activity).apply { addView(recyclerView) }

    @Test
    fun scrollToTopRefreshesOnceAndStopRefreshCompletes() {
        // Only this test attaches the layout to the window; the second test checks the flag on a
        // detached layout.
        activity.setContentView(layout)
        val controller = RefreshController(layout)
        var refreshes = 0
        controller.refreshListener = { refreshes++ }
        assertTrue(controller.isAllowRefresh)

        controller.scrollToTop()
        // This second call arrives while the first refresh is under way, and the listener must not
        // run again: the count stays at 1.
        controller.scrollToTop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, refreshes)
        assertTrue(controller.isRefreshing)
        // While a refresh runs, isAllowRefresh is false, so a page cannot start another one on top
        // of it.
        assertFalse(controller.isAllowRefresh)

        // stopRefresh followed by an idle loop returns both flags to their starting values.
        controller.stopRefresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(controller.isRefreshing)
        assertTrue(controller.isAllowRefresh)
    }

    @Test
    fun disabledLayoutIsNotAllowedToRefresh() {
        val controller = RefreshController(layout)
        // Allowing a refresh also needs an enabled layout, and a controller built with no layout
        // never allows one.
        layout.isEnabled = false
        assertFalse(controller.isAllowRefresh)
        assertFalse(RefreshController(null).isAllowRefresh)
    }
}
