/*
 * Checks the room's seat layout: each test seeds seats or the live's type on the server, enters as
 * a viewer and reads the labels of the rendered seats. Seats are found by their shown text, so
 * tap(room, "3") hits the seat labelled 3. Seat maps pair a user uuid with a seat number, the host
 * on 0. A fixed w360dp-h720dp screen keeps the seat grid at one phone size for the label checks
 * and screenshots.
 */
package app.lanravel.real.ui.live.streaming

import android.Manifest
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * The room's seats: the host on the presenter's seat, numbered empty seats a viewer asks for, and
 * the honour guest's seat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveSeatsTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun theHostSitsOnThePresenterSeatAndAViewerAsksForAnEmptySeat() {
        val me = signIn(server, "Viewer")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        val room = activity.window.decorView
        // The presenter's seat shows its role label and the host's name; an empty seat shows its
        // number and a request label.
        waitFor("the host on the presenter's seat", room) { texts(room).containsAll(listOf("Host", "Hosta", "3", "Request seat")) }
        screenshot(activity.window, "room")
        // An empty numbered seat sends a pending request for this viewer, as the co-live button
        // does.
        tap(room, "3")
        waitFor("the seat request") {
            synchronized(server.state) { server.state.coLiveRequests.any { it["user_uuid"] == me && it["status"] == "pending" } }
        }
    }

    @Test
    fun aSeatedViewerCannotAskForTheHonourGuestsSeat() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // The viewer already holds seat 2 beside the host on 0; the honour guest's seat carries
        // the Guest label.
        server.state.liveSeats[live] = linkedMapOf(server.state.lives.getValue(live).getString("user_uuid") to 0, me to 2)
        val activity = enter(live)
        val room = activity.window.decorView
        waitFor("the viewer on seat 2", room) { "Viewer" in texts(room) && "Guest" in texts(room) }
        tap(room, "Guest")
        // A toast with the honour-guest message comes instead of a request.
        assertEquals(app.getString(R.string.live_honor_guest_seat_message), ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.coLiveRequests.isEmpty())
    }

    @Test
    fun aRadioRoomShowsItsHostOnItsOneSeat() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // The type is changed after hostLive but before entering, so the room loads the radio
        // layout.
        server.state.lives.getValue(live)["type"] = "radio"
        val activity = enter(live)
        val room = activity.window.decorView
        waitFor("the host on the radio's seat", room) { "Hosta" in texts(room) && room.findViewById<android.view.View>(R.id.radio_seat_view)?.isShown == true }
        screenshot(activity.window, "radio-room")
        // No seat labelled 3 appears in the radio layout.
        assertTrue("no numbered seats in a radio room", "3" !in texts(room))
    }
}
