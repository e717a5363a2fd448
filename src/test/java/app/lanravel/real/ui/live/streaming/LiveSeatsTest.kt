package app.lanravel.real.ui.live.streaming

import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/**
 * The room's seats: the host on the presenter seat, the others empty to ask for.
 */
@RunWith(RobolectricTestRunner::class)
class LiveSeatsTest {
    private val server = StandInServer.start()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun theHostSitsOnThePresenterSeat() {
        signIn(server, "Viewer")
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        Thread.sleep(2000)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        screenshot(activity, "room")
        println("TEXTS " + texts(activity.window.decorView))
        waitFor("the host's seat", activity.window.decorView) { "Hosta" in texts(activity.window.decorView) }
    }
}
