/*
 * Drives the co-live flow end to end under Robolectric, against an in-process server whose shared
 * state each test seeds and then checks. Each test signs a user in, makes a host's live with
 * hostLive and opens it with enter. It then clicks or taps real views and polls with waitFor until
 * the UI or the server state catches up. State the app may be writing is read inside
 * synchronized(server.state). The @After hook closes whatever live LiveService still holds, so a
 * room left open by one test does not carry into the next.
 */
package app.lanravel.real.ui.live.streaming

import android.Manifest
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.dialog.SolreRaCoLiveRequestPageDialog
import app.solvivex.LiveCoInviteDialog
import app.solvivex.LiveHostInviteTabDialog
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import ui.storagepermission.AudioRecordPermissionDialog

/**
 * Seats asked for (co-live): a viewer asks from the room's control bar, the host accepts on the
 * requests page and the room seats the viewer (told by the room's socket).
 */
@RunWith(RobolectricTestRunner::class)
class CoLiveRequestTest {
    private val server = StandInServer.start()
    /**
     * The Robolectric application, used for permission shadows and string lookups.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun viewerAsksForASeatAndTheRequestIsPending() {
        val me = signIn(server, "Viewer")
        // Granted up front so the click goes straight to a request;
        // withoutTheMicrophoneItAsksForItFirst covers the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        // The click is made only once the co-live label is rendered in the window, so it reaches
        // the control bar's loaded state.
        waitFor("the co-live entry") { "上麦" in texts(activity.window.decorView) }
        activity.findViewById<View>(R.id.co_live_view).performClick()
        waitFor("the request") {
            // Polled under the state's lock because the server may append to the list while the
            // test reads it; only a request from this user that is still pending counts.
            synchronized(server.state) { server.state.coLiveRequests.any { it["user_uuid"] == me && it["status"] == "pending" } }
        }
    }

    @Test
    fun hostAcceptsARequestOnTheRequestsPageAndTheRoomSeatsItsUser() {
        // hostUuid = me makes the signed-in user the live's owner, so the same co-live button
        // opens the host's requests page.
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        // Names the user stored under this mobile number Vera, so the requests page has a name to
        // show; the request refers to her uuid.
        val vera = synchronized(server.state) {
            server.state.userByMobile("13900000009").also { it["name"] = "Vera" }.getString("uuid")
        }
        // Seeded before entering, so the requests page finds one pending request from Vera
        // addressed to the host.
        server.state.coLiveRequests += JSONObject(mapOf(
            "uuid" to "request-1", "live_uuid" to live, "user_uuid" to vera, "to_user_uuid" to me,
            "status" to "pending", "create_time" to System.currentTimeMillis(),
        ))
        val activity = enter(live)
        // Captured now so the final seat check reads the room fragment's own view, not the dialog
        // over it.
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamingFragment>().single().requireView()
        waitFor("the requests entry") { activity.findViewById<View>(R.id.co_live_view).isShown }
        activity.findViewById<View>(R.id.co_live_view).performClick()
        // A fragment with a non-null view has been created and can be searched; being added alone
        // is not enough.
        waitFor("the requests page") { activity.supportFragmentManager.fragments.any { it is LiveHostInviteTabDialog && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<LiveHostInviteTabDialog>().single()
        val page = dialog.requireView()
        waitFor("the request", page) { "Vera" in texts(page) }
        screenshot(dialog.requireDialog().window!!, "co-live-requests")
        // Accepting makes the server seat Vera, and the room learns of it through its socket,
        // hence the wait on the room view rather than an immediate check.
        tap(page, app.getString(R.string.live_room_accept))
        waitFor("Vera on a seat in the room", room) { "Vera" in texts(room) }
        // liveSeats maps each live to user uuid and seat number; accepting must put Vera on seat
        // 1.
        assertEquals(1, server.state.liveSeats.getValue(live)[vera])
    }

    @Test
    fun viewerInvitedByTheHostTakesTheSeat() {
        val me = signIn(server, "Viewer")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val live = hostLive(server, "Hosta", "Moonlight")
        // An invitation from the live's owner to this viewer, seeded before entering, so the
        // invite dialog shows on arrival.
        server.state.liveRoom.invitations += JSONObject(mapOf(
            "uuid" to "invitation-1", "live_uuid" to live, "user_uuid" to server.state.lives.getValue(live)["user_uuid"],
            "to_user_uuid" to me, "status" to "pending", "create_time" to System.currentTimeMillis(),
        ))
        val activity = enter(live)
        waitFor("the invitation") { activity.supportFragmentManager.fragments.any { it is LiveCoInviteDialog && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<LiveCoInviteDialog>().single()
        // The dialog text must carry the inviting host's name, taken from the invitation's sender.
        waitFor("who invites", dialog.requireView()) { "Hosta邀请你上麦" in texts(dialog.requireView()) }
        screenshot(dialog.requireDialog().window!!, "co-live-invitation")
        tap(dialog.requireView(), app.getString(R.string.live_room_join_seat))
        // Checked on the server first, then in the room's view, which updates only after the seat
        // change reaches it.
        waitFor("the viewer seated") { synchronized(server.state) { me in server.state.liveSeats.getValue(live) } }
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamingFragment>().single().requireView()
        waitFor("the viewer on a seat in the room", room) { "Viewer" in texts(room) }
    }

    @Test
    fun viewerAskingAgainSeesTheirPendingRequest() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // This viewer's own pending request, so the room opens with a request already outstanding.
        server.state.coLiveRequests += JSONObject(mapOf(
            "uuid" to "request-1", "live_uuid" to live, "user_uuid" to me, "to_user_uuid" to server.state.lives.getValue(live)["user_uuid"],
            "status" to "pending", "create_time" to System.currentTimeMillis(),
        ))
        val activity = enter(live)
        // The control bar shows the pending label in place of the co-live label; clicking it then
        // opens the viewer's request list.
        waitFor("the request pending") { "申请中" in texts(activity.window.decorView) }
        activity.findViewById<View>(R.id.co_live_view).performClick()
        waitFor("my requests") { activity.supportFragmentManager.fragments.any { it is SolreRaCoLiveRequestPageDialog && it.view != null } }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<SolreRaCoLiveRequestPageDialog>().single().requireView()
        waitFor("my request listed", page) { "Viewer" in texts(page) }
        // Still one request: clicking while one is pending shows it and adds nothing new.
        assertEquals(1, server.state.coLiveRequests.size)
    }

    @Test
    fun withoutTheMicrophoneItAsksForItFirst() {
        signIn(server, "Viewer")
        // Denied, so the click must show the permission dialog and never reach the server.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        waitFor("the co-live entry") { "上麦" in texts(activity.window.decorView) }
        activity.findViewById<View>(R.id.co_live_view).performClick()
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamingFragment>().single()
        // The permission dialog is a child of the room fragment, so it is looked up in
        // childFragmentManager, not the activity's.
        waitFor("the permission page") { room.childFragmentManager.fragments.any { it is AudioRecordPermissionDialog } }
        assertTrue(server.state.coLiveRequests.isEmpty())
    }

    @Test
    fun theHonourGuestsSeatAskedForByAnotherOpensTheHonourGuide() {
        signIn(server, "Viewer")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        waitFor("the honour guest's seat") { app.getString(R.string.live_seat_honor_guest) in texts(activity.window.decorView) }
        tap(activity.window.decorView, app.getString(R.string.live_seat_honor_guest))
        // Set inside the wait's condition so the guide's window is kept once it appears; only a
        // resumed guide counts.
        var guide: View? = null
        waitFor("the honour guide") {
            guide = activity.supportFragmentManager.fragments.filterIsInstance<alvovan.LiveAlvoVanGuideDialog>().firstOrNull { it.isResumed }?.requireDialog()?.window?.decorView
            guide != null
        }
        screenshot(activity.supportFragmentManager.fragments.filterIsInstance<alvovan.LiveAlvoVanGuideDialog>().single().requireDialog().window!!, "honor-guide")
        // Tapping the honour guest's seat sends no seat request.
        assertTrue(server.state.coLiveRequests.isEmpty())
        // Its button opens the gift panel, to send the honour gift.
        tap(guide!!, app.getString(R.string.send_gift))
        waitFor("the gift panel") { activity.supportFragmentManager.fragments.any { it is app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment } }
    }
}
