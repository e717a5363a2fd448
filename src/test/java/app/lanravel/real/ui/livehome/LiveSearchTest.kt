package app.lanravel.real.ui.livehome

import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.livehome.Screens.shown
import app.util.FragmentLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The live tab's search: a room found by its name opens its card; a blank query is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveSearchTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    private fun searchDialog(): View {
        val tab = Robolectric.buildActivity(
            FragmentContainerActivity::class.java,
            FragmentLauncher.createIntent(app, LiveTabFragment::class.java.name, null, null),
        ).setup().get()
        shown<View>(tab.window.decorView, R.id.search_view).performClick()
        waitFor("the search dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun aRoomFoundByItsNameOpensItsCard() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val search = searchDialog()
        shown<EditText>(search, R.id.edit_text_view).setText("Moon")
        Screens.shot(search, "search-dialog")
        tap(search, app.getString(R.string.live_tab_search))

        waitFor("the room card") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { "Moonlight" in texts(it) } == true }
        val card = ShadowDialog.getLatestDialog().window!!.decorView
        Screens.shot(card, "search-room-card")
        tap(card, "立即进房")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(LiveActivity::class.java.name, live), listOf(opened.component!!.className, opened.getStringExtra("bundle_uuid")))
    }

    @Test
    fun aBlankQueryIsRefused() {
        signIn(server, "Viewer")
        val search = searchDialog()
        shown<EditText>(search, R.id.edit_text_view).setText("   ")
        tap(search, app.getString(R.string.live_tab_search))
        assertEquals(app.getString(R.string.live_search_edit_hint), ShadowToast.getTextOfLatestToast())
    }
}
