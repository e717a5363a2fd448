/*
 * Robolectric tests of the user card opened by tapping a seated user's name in a live room, run
 * against a StandInServer that each test seeds and then checks. Each test signs a user in through
 * LiveFixtures, enters a live, opens LiveUserCardDialog through openCard, acts on the card, and
 * then checks both the texts shown and the server's state. Reads of the server's collections are
 * taken while holding a lock on server.state. The @After hook closes the live on the LiveService
 * singleton so that no room carries over into the next test.
 */
package app.lanravel.real.ui.live.dialog.usercard

import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.streaming.LiveStreamingFragment
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.livehome.Screens
import app.selection.RechargeKeyFragment
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * The user card a seat opens: following the user, the user's profile (as one met in a live), and the
 * host's tools on a seated user (off the seat, microphone off, mute).
 */
@RunWith(RobolectricTestRunner::class)
class LiveUserCardDialogTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * freshly started server.
     */
    private val server = StandInServer.start()
    /**
     * Used to resolve string resources, so the assertions compare against the same text the app
     * shows.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * LiveService.instance is a singleton that outlives the activity, so a live left open here
     * would still be open when the next test starts.
     */
    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /** Enters [live] and opens the card of the user seated as [name]. */
    private fun openCard(live: String, name: String): Pair<LiveActivity, View> {
        // openCard returns the activity and the card's root view; tests that only check the card
        // ignore the activity.
        val activity = enter(live)
        // single() throws when the activity holds no LiveStreamingFragment or holds more than one.
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamingFragment>().single().requireView()
        // Seats fill in asynchronously, so the name has to be on screen before tap can find it.
        waitFor("$name on a seat", room) { name in texts(room) }
        tap(room, name)
        // A dialog fragment can be in the manager before its view exists, so the wait also
        // requires a non-null view, which requireView on the next lines needs.
        waitFor("the user card") { activity.supportFragmentManager.fragments.any { it is LiveUserCardDialog && it.view != null } }
        val card = activity.supportFragmentManager.fragments.filterIsInstance<LiveUserCardDialog>().single()
        screenshot(card.requireDialog().window!!, "user-card")
        return activity to card.requireView()
    }

    /** The signed-in host's live, with Vera seated on seat 1; returns the live and Vera's uuid. */
    private fun hostWithVeraSeated(): Pair<String, String> {
        // signIn returns the signed-in user's uuid, and passing it as hostUuid makes that user the
        // live's host, so the host's tools show on the card.
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        // Looks up the user registered under that mobile, renames them Vera and reads their uuid,
        // all while holding the lock.
        val vera = synchronized(server.state) { server.state.userByMobile("13900000009").also { it["name"] = "Vera" }.getString("uuid") }
        // linkedMapOf keeps insertion order, and it maps each uuid to its seat index: the host on
        // 0 and Vera on 1. This is set before the live is entered, so the room sees it on entry.
        server.state.liveSeats[live] = linkedMapOf(me to 0, vera to 1)
        return live to vera
    }

    @Test
    fun viewerFollowsTheHostFromTheCard() {
        // hostLive gets no hostUuid here, so the signed-in user is only a viewer and the card
        // should show no host tools.
        val me = signIn(server, "Viewer")
        val (_, card) = openCard(hostLive(server, "Hosta", "Moonlight"), "Hosta")
        waitFor("the card's user, the room's owner", card) { texts(card).containsAll(listOf("房主 Hosta", "关注TA")) }
        assertFalse("a viewer has no host tools", texts(card).contains(app.getString(R.string.live_room_take_off_seat)))
        tap(card, "关注TA")
        waitFor("following", card) { "已关注" in texts(card) }
        // getValue throws if the server holds no live under that key.
        val host = server.state.lives.getValue("live-Moonlight").getString("user_uuid")
        // A follow is recorded as the pair (follower, followed), so the pair checked here is
        // (viewer, host).
        assert(synchronized(server.state) { (me to host) in server.state.liveRoom.follows })
    }

    @Test
    fun hostTakesAUserOffTheSeat() {
        val (live, vera) = hostWithVeraSeated()
        val (activity, card) = openCard(live, "Vera")
        waitFor("the host's tools", card) { app.getString(R.string.live_room_take_off_seat) in texts(card) }
        tap(card, app.getString(R.string.live_room_take_off_seat))
        // Taking a user off a seat first asks for confirmation in a separate dialog, which
        // ShadowDialog.getLatestDialog returns so that its OK button can be tapped.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.ok))
        // The server's seat map changes first; only after that does the room's view drop Vera's
        // name, so the two waits follow that order.
        waitFor("the seat freed") { synchronized(server.state) { vera !in server.state.liveSeats.getValue(live) } }
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamingFragment>().single().requireView()
        waitFor("the room without Vera", room) { "Vera" !in texts(room) }
    }

    @Test
    fun hostTurnsASeatedUsersMicrophoneOffAndMutesThem() {
        val (live, vera) = hostWithVeraSeated()
        val (_, card) = openCard(live, "Vera")
        // Both host tools must be present before either one is tapped.
        waitFor("the host's tools", card) { texts(card).containsAll(listOf(app.getString(R.string.live_stream_baned), app.getString(R.string.live_commend_blocked))) }
        tap(card, app.getString(R.string.live_stream_baned))
        // The label switching to its cancel text shows that the card updated after the action.
        waitFor("the microphone off", card) { app.getString(R.string.live_stream_baned_cancel) in texts(card) }
        // getValue throws if no stream bans are recorded for this live, so a missing ban fails
        // here and not on a false check.
        assert(synchronized(server.state) { vera in server.state.liveRoom.streamBans.getValue(live) })
        tap(card, app.getString(R.string.live_commend_blocked))
        waitFor("muted", card) { app.getString(R.string.live_commend_blocked_cancel) in texts(card) }
        assert(synchronized(server.state) { vera in server.state.liveRoom.commentBlocks.getValue(live) })
    }

    @Test
    fun fromTheCardTheProfilesChatWithTooFewKeysOpensTheKeyRecharge() {
        val me = signIn(server, "Viewer")
        val (_, card) = openCard(hostLive(server, "Hosta", "Moonlight"), "Hosta")
        // Robolectric records the started activity instead of launching it. nextStartedActivity
        // takes that intent, and buildActivity(...).setup() drives the profile activity through
        // create, start and resume.
        Screens.shown<View>(card, R.id.avatar_widget_view).performClick()
        val profile = Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = profile.window.decorView
        waitFor("Hosta's profile", page) { texts(page).containsAll(listOf("Hosta", app.getString(R.string.live_room_message))) }
        tap(page, app.getString(R.string.live_room_message))
        // Chatting with a user met in a live costs keys the viewer has not got.
        waitFor("the key recharge") { profile.supportFragmentManager.fragments.any { it is RechargeKeyFragment } }
        // No unlock request for this viewer must reach the server, so the recharge opened in place
        // of sending anything.
        assertFalse(synchronized(server.state) { server.state.unlockRequests.values.any { it["user_uuid"] == me } })
    }
}
