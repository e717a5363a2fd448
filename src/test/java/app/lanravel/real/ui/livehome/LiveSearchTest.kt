/*
 * Walk-throughs of the Live tab's search dialog. search opens home, the tab and the dialog, types
 * the query and taps the dialog's search button, then returns home for the test to check. A name
 * match opens the room's card, where entering starts LiveActivity for the live, and a
 * whitespace-only query only raises a toast.
 */
package app.lanravel.real.ui.livehome

import android.app.Activity
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The live tab's search: a room found by its name opens its card; a blank query is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveSearchTest : WalkTestBase() {
    /** Home's Live tab, its search opened and [query] typed in. */
    private fun search(query: String): Activity {
        val home = home()
        tap(home, "Live")
        tap(home, R.id.search_view)
        // The dialog appears asynchronously. Checking isShowing keeps an older dialog that is
        // already dismissed from satisfying the wait.
        idleUntil("the search dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_text_view).setText(query)
        screenshot(home)
        // The search button lives in the dialog's own window, so the tap searches that decor view
        // rather than home's.
        LiveFixtures.tap(dialog.window!!.decorView, app.getString(R.string.live_tab_search))
        return home
    }

    @Test
    fun aRoomFoundByItsNameOpensItsCard() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // "Moon" is only part of the room name "Moonlight", so the search must match part of a
        // name.
        val home = search("Moon")
        tap(home, "立即进房")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(LiveActivity::class.java.name, live), listOf(opened.component!!.className, opened.getStringExtra("bundle_uuid")))
    }

    @Test
    fun aBlankQueryIsRefused() {
        signIn("Viewer")
        search("   ")
        // Three spaces count as blank. The refusal is a toast that repeats the field's hint text.
        assertEquals(app.getString(R.string.live_search_edit_hint), ShadowToast.getTextOfLatestToast())
    }
}
