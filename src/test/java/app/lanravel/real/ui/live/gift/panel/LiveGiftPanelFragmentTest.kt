/*
 * Robolectric tests of sending gifts from the room's gift panel, with each gift paid from the
 * viewer's keys on the server. The companion helpers are shared: stock gives the viewer a key
 * balance and puts a 10-key rose on sale. open waits until LiveRoomRoutes reports the room's
 * socket for the viewer, then opens the panel and waits for the gift and the balance. press taps a
 * gift and then sends it with a synthetic touch, and send calls open followed by press. The tests
 * check the server's balances and giftsSent along with the room's views: seat totals, where the
 * gift banner sits, recipient marks, confessions, magic backgrounds and the recharge sheet when
 * keys run short. Positions are compared in screen pixels through the onScreen helpers.
 */
package app.lanravel.real.ui.live.gift.panel

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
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
import app.selection.RechargeKeyFragment
import app.solvivex.LiveMagicCountdownDialog
import confession.GiftConfessionDialog
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.LiveRoomRoutes
import standin.ResourceRoutes
import standin.StandInServer

/**
 * Sending a gift or a gift box from the room's gift panel, paid in keys; the host's seat shows what it received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveGiftPanelFragmentTest {
    /**
     * A new server is started for each test, because JUnit builds a new instance of the class per
     * test method.
     */
    private val server = StandInServer.start()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /** Enters Hosta's room as a viewer holding [keys], with a rose at 10 keys on sale, and sends [gift] from the gift panel. */
    private fun openPanel(keys: Long, gift: String = "Rose"): Triple<String, LiveActivity, LiveGiftPanelFragment> {
        val me = signIn(server, "Viewer")
        stock(server, me, keys)
        val live = hostLive(server, "Hosta", "Moonlight")
        val activity = enter(live)
        return Triple(me, activity, send(activity, live, me, gift, keys))
    }

    @Test
    fun giftIsSentToTheHostAndItsPriceTakenFromTheKeys() {
        val (me, room, panel) = openPanel(100)
        // 100 keys minus the rose's 10 leaves 90.
        waitFor("the keys to be taken") { synchronized(server.state) { server.state.balances.getValue(me)["key"] == 90L } }
        // Any text containing 90 passes, so this confirms the panel shows the new balance
        // somewhere without pinning which view shows it.
        waitFor("the new balance") { texts(panel.requireView()).any { it.contains("90") } }
        val host = room.findViewById<View>(R.id.presenter_seat_view)
        // The host's seat shows the host's name and the 10 received from the one rose.
        waitFor("the host's seat with the rose's 10", host) { texts(host).containsAll(listOf("Hosta", "10")) }
        val banner = room.findViewById<View>(R.id.live_gift_display_layout)
        val content = panel.requireView().findViewById<View>(R.id.content_layout)
        // While the panel is open, the banner must be on screen (top at 0 or below) and must end
        // at or above the top of the panel's content, so the panel does not cover it.
        waitFor("the rose's banner above the open panel", banner) { "x1" in texts(banner) && topOnScreen(banner) >= 0 && bottomOnScreen(banner) <= topOnScreen(content) }
        press(panel, "Rose")
        // The second rose is sent within the rose's 10 s banner duration, so the same banner
        // counts up to x2 and no new banner starts.
        waitFor("the second rose counted on the banner", banner) { "x2" in texts(banner) }
        screenshot(room.window, "room-gift-banner-panel-open")
        screenshot(panel.requireDialog().window!!, "gift-panel-sent")
        // Closed (a tap above the panel), the banner is back in the room, between the seats and the bottom bar.
        panel.requireDialog().findViewById<View>(R.id.touch_outside).performClick()
        // Once the panel is closed, the banner must sit below the seats and above the bottom bar.
        waitFor("the banner back in the room", banner) { "x2" in texts(banner) && topOnScreen(banner) >= bottomOnScreen(room.findViewById(R.id.seat_layout)) && bottomOnScreen(banner) <= topOnScreen(room.findViewById(R.id.bottom_bar_layout)) }
        screenshot(room.window, "room-gift-banner")
    }

    @Test
    fun thePanelStandsOnItsSurfaceAndTheGiftBoardWholeOverItsGift() {
        val me = signIn(server, "Viewer")
        stock(server, me, 100)
        val live = hostLive(server, "Hosta", "Moonlight")
        val room = enter(live)
        // The rose sent makes Viewer this week's rose champion; the panel opened again shows the board over the rose.
        val first = send(room, live, me, "Rose", 100)
        // The panel is closed only after the server has recorded the rose, so the board on the
        // reopened panel has a send to rank.
        waitFor("the rose sent") { synchronized(server.state) { server.state.liveRoom.giftsSent.isNotEmpty() } }
        first.requireDialog().findViewById<View>(R.id.touch_outside).performClick()
        waitFor("the panel closed") { room.supportFragmentManager.fragments.none { it is LiveGiftPanelFragment } }
        // The reopened panel is awaited with 90 keys, the balance after the 10-key rose.
        val panel = open(room, live, me, "Rose", 90)
        tap(panel.requireView(), "Rose")
        val board = panel.requireView().findViewById<View>(R.id.floating_leaderboard_view)
        // Finds the one Rose label that is on screen and takes its parent as the rose's cell.
        // single throws if that label is on screen zero times or more than once.
        val rose = ArrayList<View>().also { panel.requireView().findViewsWithText(it, "Rose", View.FIND_VIEWS_WITH_TEXT) }.single { it.isShown }.parent as View
        val last = board.findViewById<View>(R.id.contribution_avatar_view)
        // The board must sit wholly inside the window's width, with the rose cell's horizontal
        // centre within the board's span and the board's bottom at or above the rose's top. Also,
        // last.right, taken in its parent's coordinates, must not pass the board's width minus its
        // end padding.
        waitFor("the gift board whole on screen, over the rose", board) {
            "Gift board" in texts(board) && leftOnScreen(board) >= 0 && leftOnScreen(board) + board.width <= room.window.decorView.width &&
                leftOnScreen(rose) + rose.width / 2 in leftOnScreen(board)..leftOnScreen(board) + board.width &&
                bottomOnScreen(board) <= topOnScreen(rose) && last.right <= board.width - board.paddingEnd
        }
        // The panel starts where the sheet's surface does (its background's inset), so no row crosses the surface's edge.
        val sheet = panel.requireDialog().findViewById<View>(R.id.design_bottom_sheet)
        // getPadding fills the Rect with the background drawable's padding. With a sheet top of
        // 300 and a padding top of 12, for example, the surface starts at 312.
        val surfaceTop = topOnScreen(sheet) + Rect().also { sheet.background.getPadding(it) }.top
        // The comparison is exact, so even a one-pixel gap between the surface and the content
        // fails.
        assertEquals(surfaceTop, topOnScreen(panel.requireView().findViewById(R.id.content_layout)))
        screenshot(panel.requireDialog().window!!, "gift-panel-gift-board")
    }

    @Test
    fun aGiftBoxOpensIntoTheGiftsItHolds() {
        // A chest at 20 keys holding a pearl worth 30.
        server.state.liveGifts += JSONObject(mapOf("uuid" to "pearl", "name" to "Pearl", "price" to 30, "category_uuid" to "hot", "type" to "common"))
        // An internal_box gift lists its contents in gift_uuids, here only the pearl.
        server.state.liveGifts += JSONObject(mapOf(
            "uuid" to "chest", "name" to "Chest", "price" to 20, "category_uuid" to "hot", "type" to "internal_box", "gift_uuids" to listOf("pearl"),
        ))
        val (me, room, _) = openPanel(100, "Chest")
        // The viewer pays the chest's 20 keys, not the pearl's 30: 100 minus 20 leaves 80.
        waitFor("the chest's price taken") { synchronized(server.state) { server.state.balances.getValue(me)["key"] == 80L } }
        val host = room.findViewById<View>(R.id.presenter_seat_view)
        // The seat counts the pearl's 30, the value of what the box held, not the chest's price of
        // 20.
        waitFor("the host's seat with the pearl's 30", host) { texts(host).containsAll(listOf("Hosta", "30")) }
        screenshot(room.window, "room-after-box")
    }

    @Test
    fun aComboSendOfABoxRefusedForTooFewKeysOpensTheRecharge() {
        // A chest at 20 keys that may be sent again from the room's combo button; 30 keys pay for one.
        server.state.liveGifts += JSONObject(mapOf("uuid" to "pearl", "name" to "Pearl", "price" to 30, "category_uuid" to "hot", "type" to "common"))
        // allow_continuous_click is what brings up the room's combo button after a send.
        server.state.liveGifts += JSONObject(mapOf(
            "uuid" to "chest", "name" to "Chest", "price" to 20, "category_uuid" to "hot", "type" to "internal_box",
            "gift_uuids" to listOf("pearl"), "allow_continuous_click" to true,
        ))
        // With 30 keys the first chest leaves 10, which is too few for a second chest at 20.
        val (me, room, _) = openPanel(30, "Chest")
        val combo = room.findViewById<View>(R.id.continuous_click_layout)
        // The combo button shows after the first send, counting x1.
        waitFor("the combo button", combo) { combo.isShown && "x1" in texts(combo) }
        screenshot(room.window, "room-combo")
        touch(combo.findViewById(R.id.send_view))
        waitFor("the recharge sheet") { room.supportFragmentManager.fragments.any { it is RechargeKeyFragment && it.view != null } }
        waitFor("the combo ended", combo) { !combo.isShown }
        // 30 minus the one chest's 20 leaves 10, so the refused combo took nothing.
        assertEquals(10L, server.state.balances.getValue(me)["key"])
        // Only the first send is recorded on the server.
        assertEquals(1, synchronized(server.state) { server.state.liveRoom.giftsSent.size })
    }

    @Test
    fun theTappedRecipientAloneIsMarkedAndGetsTheGift() {
        val me = signIn(server, "Viewer")
        stock(server, me, 100)
        val live = hostLive(server, "Hosta", "Moonlight")
        val vera = server.state.userByMobile("13911119999").also { it["name"] = "Vera" }.getString("uuid")
        // The host's uuid is read from the live's user_uuid and seated on 0, with Vera on 1.
        server.state.liveSeats[live] = linkedMapOf(server.state.lives.getValue(live).getString("user_uuid") to 0, vera to 1)
        val room = enter(live)
        val panel = open(room, live, me, "Rose", 100)
        val seats = panel.requireView().findViewById<ViewGroup>(R.id.user_recycler_view)
        // texts lists the labels in view order, so the recipients must be exactly Host then 1,
        // with no checkbox shown on either.
        waitFor("both recipients, unmarked", seats) { texts(seats) == listOf("Host", "1") && seats.children.none { it.findViewById<View>(R.id.checkbox).isShown } }
        tap(seats, "1")
        // children keeps layout order, so [false, true] means the host stays unmarked and Vera
        // alone is marked.
        waitFor("Vera's mark alone", seats) { seats.children.map { it.findViewById<View>(R.id.checkbox).isShown }.toList() == listOf(false, true) }
        screenshot(panel.requireDialog().window!!, "gift-panel-recipient")
        press(panel, "Rose")
        // The list of recipients must be exactly [vera]: one rose, and none sent to the host.
        waitFor("the rose to Vera") { synchronized(server.state) { server.state.liveRoom.giftsSent.map { it["to_user_uuid"] } == listOf(vera) } }
        waitFor("the new balance", panel.requireView()) { texts(panel.requireView()).any { it.contains("90") } }
    }

    @Test
    fun tooFewKeysOpensTheRechargeInsteadOfSending() {
        val (me, _, panel) = openPanel(5)
        // With 5 keys the 10-key rose cannot be paid, so the recharge opens in the manager that
        // holds the panel.
        waitFor("the recharge page") { panel.parentFragmentManager.fragments.any { it is RechargeKeyFragment } }
        // The balance stays at 5, so the refused send took no keys.
        assertEquals(5L, server.state.balances.getValue(me)["key"])
    }

    /** Taps [gift] (one that goes to a single chosen user), then the host's seat, and presses Send. */
    private fun sendToHost(panel: LiveGiftPanelFragment, gift: String) {
        tap(panel.requireView(), gift)
        val seats = panel.requireView().findViewById<ViewGroup>(R.id.user_recycler_view)
        waitFor("no recipient chosen", seats) { seats.children.none { it.findViewById<View>(R.id.checkbox).isShown } }
        tap(seats, "Host")
        waitFor("the host's mark", seats) { seats.children.first().findViewById<View>(R.id.checkbox).isShown }
        press(panel, gift)
    }

    @Test
    fun aConfessionGiftReachesTheRoomWithItsLine() {
        val me = signIn(server, "Viewer")
        stock(server, me, 100)
        server.state.liveGifts += JSONObject(mapOf("uuid" to "heart", "name" to "Heart", "price" to 10, "category_uuid" to "hot", "type" to "confession"))
        val live = hostLive(server, "Hosta", "Moonlight")
        val room = enter(live)
        sendToHost(open(room, live, me, "Heart", 100), "Heart")
        waitFor("the confession sheet") { room.supportFragmentManager.fragments.any { it is GiftConfessionDialog && it.view != null } }
        val sheet = room.supportFragmentManager.fragments.filterIsInstance<GiftConfessionDialog>().single()
        // The line is set straight on the edit view without typing, so the text sent is exactly
        // this string.
        sheet.requireView().findViewById<TextView>(R.id.edit_text_view).text = "The moon is yours"
        screenshot(sheet.requireDialog().window!!, "gift-confession-send")
        tap(sheet.requireView(), "Confess")
        val confession = room.findViewById<View>(R.id.live_confession_view)
        // The room's confession view must show the line together with some text that names the
        // host.
        waitFor("the confession in the room", confession) { "The moon is yours" in texts(confession) && texts(confession).any { it.contains("Hosta") } }
        screenshot(room.window, "room-confession")
    }

    @Test
    fun aConfessionTappedTwiceQuicklyIsSentAndPaidOnce() {
        val me = signIn(server, "Viewer")
        stock(server, me, 100)
        server.state.liveGifts += JSONObject(mapOf("uuid" to "heart", "name" to "Heart", "price" to 10, "category_uuid" to "hot", "type" to "confession"))
        val live = hostLive(server, "Hosta", "Moonlight")
        val room = enter(live)
        sendToHost(open(room, live, me, "Heart", 100), "Heart")
        waitFor("the confession sheet") { room.supportFragmentManager.fragments.any { it is GiftConfessionDialog && it.view != null } }
        val sheet = room.supportFragmentManager.fragments.filterIsInstance<GiftConfessionDialog>().single()
        sheet.requireView().findViewById<TextView>(R.id.edit_text_view).text = "The moon is yours"
        // The second tap comes before the first send is answered.
        tap(sheet.requireView(), "Confess")
        tap(sheet.requireView(), "Confess")
        waitFor("the sheet closed") { room.supportFragmentManager.fragments.none { it is GiftConfessionDialog } }
        // Gives a late second send time to reach the server before the counts below are taken.
        Thread.sleep(500)
        // One send recorded and 100 minus 10 leaves 90, so the second tap neither sent nor paid.
        assertEquals(1, synchronized(server.state) { server.state.liveRoom.giftsSent.size })
        assertEquals(90L, server.state.balances.getValue(me)["key"])
    }

    @Test
    fun aMagicBackgroundPlaysInTheRoomAndASecondShowsItsCountdown() {
        val me = signIn(server, "Viewer")
        stock(server, me, 100)
        // Puts an upload named aurora.pag into the server state, the file name that the gift's
        // animation_asset_url ends with.
        server.state.uploads["aurora.pag"] = ResourceRoutes.Upload(JSONObject(), ByteArray(16), "application/octet-stream", me, "gift")
        // Read in milliseconds, as with the rose's 10_000 for 10 s, a duration of 600_000 keeps
        // the first background playing through the second send.
        server.state.liveGifts += JSONObject(mapOf(
            "uuid" to "aurora", "name" to "Aurora", "price" to 10, "category_uuid" to "hot", "type" to "magic_background",
            "duration" to 600_000, "animation_asset_url" to "https://assets.cdn.example/aurora.pag",
        ))
        val live = hostLive(server, "Hosta", "Moonlight")
        val room = enter(live)
        val background = room.findViewById<View>(R.id.magic_background_view)
        // The background must be hidden before anything is sent, so that showing it later is
        // caused by the gift.
        assertEquals(false, background.isShown)
        sendToHost(open(room, live, me, "Aurora", 100), "Aurora")
        waitFor("the magic background playing") { background.isShown }
        screenshot(room.window, "room-magic-background")
        waitFor("the panel closed") { room.supportFragmentManager.fragments.none { it is LiveGiftPanelFragment } }
        // The second panel is awaited with 90 keys, the balance after the first Aurora.
        sendToHost(open(room, live, me, "Aurora", 90), "Aurora")
        waitFor("the countdown") { room.supportFragmentManager.fragments.any { it is LiveMagicCountdownDialog && it.view != null } }
        val countdown = room.supportFragmentManager.fragments.filterIsInstance<LiveMagicCountdownDialog>().single()
        waitFor("the time left", countdown.requireView()) { texts(countdown.requireView()).any { it.startsWith("倒计时") } }
        screenshot(countdown.requireDialog().window!!, "magic-background-countdown")
        // Still 90 after the second send: only the first Aurora was paid, and the second brought
        // up the countdown.
        assertEquals(90L, server.state.balances.getValue(me)["key"])
    }

    /**
     * getLocationOnScreen fills the array with x then y, so index 1 is the view's top in screen
     * pixels.
     */
    private fun topOnScreen(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    private fun leftOnScreen(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[0]

    /**
     * A view 40 px high whose top is at 200, for example, has its bottom at 240.
     */
    private fun bottomOnScreen(view: View) = topOnScreen(view) + view.height

    companion object {
        /** [me] holds [keys], and a rose at 10 keys (its banner showing for 10 s) is on sale. */
        fun stock(server: StandInServer, me: String, keys: Long) {
            // Replaces the viewer's whole balance map with one that holds only the key count.
            server.state.balances[me] = hashMapOf("key" to keys)
            server.state.liveGifts += JSONObject(mapOf(
                "uuid" to "rose", "name" to "Rose", "price" to 10, "category_uuid" to "hot", "type" to "common", "duration" to 10_000,
            ))
        }

        /**
         * In [room] (of [live]), once its socket is open to [me]: opens the gift panel, waits for [gift] and the
         * [keys] held, taps [gift] and sends one to the seat the panel chose.
         */
        fun send(room: LiveActivity, live: String, me: String, gift: String, keys: Long) = open(room, live, me, gift, keys).also { press(it, gift) }

        /** In [room] (of [live]), once its socket is open to [me]: opens the gift panel and waits for [gift] and the [keys] held. */
        fun open(room: LiveActivity, live: String, me: String, gift: String, keys: Long): LiveGiftPanelFragment {
            // Opening waits until LiveRoomRoutes reports the room's socket listening for this live
            // and viewer.
            waitFor("the room's socket") { LiveRoomRoutes.listening(live, me) }
            room.findViewById<View>(R.id.gift_layout).performClick()
            waitFor("the gift panel") { room.supportFragmentManager.fragments.any { it is LiveGiftPanelFragment && it.view != null } }
            val panel = room.supportFragmentManager.fragments.filterIsInstance<LiveGiftPanelFragment>().single()
            waitFor("the gift", panel.requireView()) { gift in texts(panel.requireView()) }
            // The match is by contains, so for keys 100 any text that contains 100 passes.
            waitFor("the balance", panel.requireView()) { texts(panel.requireView()).any { it.contains("$keys") } }
            screenshot(panel.requireDialog().window!!, "gift-panel")
            return panel
        }

        /** Taps [gift] in [panel] and presses Send. */
        fun press(panel: LiveGiftPanelFragment, gift: String) {
            tap(panel.requireView(), gift)
            // Send gets a synthetic touch, not performClick, because a gesture detector takes its
            // taps.
            touch(panel.requireView().findViewById(R.id.send_view))
        }

        /** A brief press on [view], as its gesture detector takes a tap. */
        private fun touch(view: View) {
            val now = SystemClock.uptimeMillis()
            // Both events share the same downTime; the up comes 50 ms after the down, at (1, 1)
            // inside the view, with no meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        }
    }
}
