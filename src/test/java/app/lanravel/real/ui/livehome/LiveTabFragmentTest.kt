package app.lanravel.real.ui.livehome

import app.lanravel.real.ui.base.FragmentContainerActivity
import app.util.FragmentLauncher
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The Live tab of home: the lives on now, each card opening its room. The tab is shown in the
 * app's fragment container: home's own layout does not hold its tabs inside its tab host yet.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTabFragmentTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    private fun liveTab() = Robolectric.buildActivity(
        FragmentContainerActivity::class.java,
        FragmentLauncher.createIntent(app, LiveTabFragment::class.java.name, null, null),
    ).setup().get()

    @Test
    fun liveTabListsTheLivesOnNowAndACardOpensItsRoom() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val home = liveTab()
        waitFor("the live card", home.window.decorView) { "Moonlight" in texts(home.window.decorView) }

        tap(home.window.decorView, "Moonlight")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, opened.component!!.className)
        assertEquals(live, opened.getStringExtra("bundle_uuid"))
    }

    @Test
    fun aLiveWhoseRoomIsGoneIsLeftOut() {
        signIn(server, "Viewer")
        hostLive(server, "Hosta", "Moonlight")
        server.state.rooms.remove("room-Moonlight")
        hostLive(server, "Hostb", "Sunrise")
        val home = liveTab()
        waitFor("the live card", home.window.decorView) { "Sunrise" in texts(home.window.decorView) }
        assertFalse("Moonlight" in texts(home.window.decorView))
    }
}
