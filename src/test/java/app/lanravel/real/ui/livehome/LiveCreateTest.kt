package app.lanravel.real.ui.livehome

import android.app.Activity
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.util.FragmentLauncher
import live.room.create.CreateRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * Going live from the live tab: its create button asks the server for the user's live
 * (`GET /v1/user/live`) and opens the create-room screen when there is none.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveCreateTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    private fun liveTab(): Activity = Robolectric.buildActivity(
        FragmentContainerActivity::class.java,
        FragmentLauncher.createIntent(app, LiveTabFragment::class.java.name, null, null),
    ).setup().get()

    @Test
    fun theCreateButtonOpensTheCreateRoomScreen() {
        signIn(server, "Hosta")
        val tab = liveTab()
        Screens.shown<android.view.View>(tab.window.decorView, R.id.view_pager)
        Screens.shot(tab, "live-tab")
        Screens.shown<android.view.View>(tab.window.decorView, R.id.create_view).performClick()

        var opened: android.content.Intent? = null
        waitFor("the create-room screen") { opened = shadowOf(tab).nextStartedActivity; opened != null }
        assertEquals(CreateRoomActivity::class.java.name, opened!!.getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
    }

    @Test
    fun aSeatStillTakenIsOfferedBackInsteadOfANewRoom() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        server.state.liveSeats[live] = linkedMapOf(server.state.lives.getValue(live).getString("user_uuid") to 0, me to 1)
        val tab = liveTab()
        waitFor("the live card", tab.window.decorView) { "Moonlight" in texts(tab.window.decorView) }
        Screens.shot(tab, "live-tab-card")
        Screens.shown<android.view.View>(tab.window.decorView, R.id.create_view).performClick()

        waitFor("the interrupted-live dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf(app.getString(R.string.back_live), app.getString(R.string.exit_live)),
            texts(dialog).filter { it == app.getString(R.string.exit_live) || it == app.getString(R.string.back_live) })
        assertNull(shadowOf(tab).nextStartedActivity)
    }
}
