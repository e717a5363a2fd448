/*
 * Drives dialog pages through FragmentUtils on a real FragmentActivity and checks three things.
 * Only one dialog per class is shown, and dismissing by its class tag removes it. The DialogConfig
 * shapes the window, and the page hooks run in order with one dismiss reported per show. The
 * viewBinding delegate rebuilds its binding whenever the fragment's view is recreated.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.support.FragmentUtils
import app.support.viewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Dialog pages as the screens open them through FragmentUtils, and the view binding delegate
 * their fragments read views through.
 */
@RunWith(RobolectricTestRunner::class)
class DialogPagesTest {

    /**
     * Records each lifecycle hook in calls, so the tests can check the order and count of
     * callbacks.
     */
    class Page : BaseDialogPage() {
        val calls = mutableListOf<String>()

        /**
         * Full screen and a 0.3 dim amount are the values the window attributes are checked
         * against below.
         */
        override fun createBuilder(): CoordinatorDialog.DialogConfig =
            CoordinatorDialog.DialogConfig.DialogConfigBuilder()
                .setFullScreen()
                .setDimAmount(0.3f)
                .build()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onWindowCreated(window: Window) {
            calls += "window"
        }

        override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
            calls += "created"
        }

        override fun onDialogDismiss(dialog: Dialog) {
            calls += "dismiss"
        }
    }

    /**
     * setup() drives the activity to resumed, so its fragment manager can show dialogs at once.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun oneDialogPerClassIsShownAndItsTagDismissesIt() {
        val fm = activity().supportFragmentManager
        val first = Page()
        FragmentUtils.showDialog(first, Page::class.java, fm, true)
        // A second page of the same class is refused while the first shows, so the manager holds
        // only the first instance.
        FragmentUtils.showDialog(Page(), Page::class.java, fm, true)

        assertTrue(FragmentUtils.isDialogShowing(Page::class.java, fm))
        assertEquals(listOf(first), fm.fragments.filterIsInstance<Page>())

        FragmentUtils.dismissDialogByTag(Page::class.java, fm)
        // The dismissal is committed as a pending transaction, so it is run before checking.
        fm.executePendingTransactions()
        assertFalse(FragmentUtils.isDialogShowing(Page::class.java, fm))
    }

    @Test
    fun theConfigShapesTheWindowAndADismissIsReportedOncePerShow() {
        val page = Page()
        FragmentUtils.showDialog(page, Page::class.java, activity().supportFragmentManager, true)
        // The dialog and its window are created when the main looper runs the show transaction.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.requireDialog()
        val attributes = dialog.window!!.attributes

        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.height)
        assertEquals(0.3f, attributes.dimAmount, 0f)
        // onWindowCreated runs before onDialogCreated.
        assertEquals(listOf("window", "created"), page.calls)

        dialog.dismiss()
        // The second dismiss of the same dialog adds nothing, so "dismiss" is recorded once.
        dialog.dismiss()
        assertEquals(listOf("window", "created", "dismiss"), page.calls)
    }

    class Binding(private val view: View) : ViewBinding {
        override fun getRoot(): View = view
    }

    class BoundFragment : Fragment() {
        val binding by viewBinding(::Binding)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @Test
    fun theBindingFollowsTheFragmentsCurrentView() {
        val activity = activity()
        val fragment = BoundFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.binding
        assertSame(fragment.requireView(), first.root)
        // While the view stays the same, the delegate returns the cached binding.
        assertSame(first, fragment.binding)

        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detach then attach destroys and recreates the fragment's view, so the delegate must drop
        // the old binding.
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotSame(first, fragment.binding)
        assertSame(fragment.requireView(), fragment.binding.root)
    }
}
