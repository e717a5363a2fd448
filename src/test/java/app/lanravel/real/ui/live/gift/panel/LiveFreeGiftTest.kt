/*
 * Robolectric tests of the free gift a viewer earns by staying in a live room. offerFreeGift signs
 * a viewer in and adds a gift with price 0, a free_period in seconds and a free_daily_count of 1.
 * The first test waits out a 4-second period, then follows the receive dialog, the gift panel, the
 * backpack tab and the claim, and finally checks the backpack count on the server. The second test
 * uses a 60-second period and leaves through the more menu, then checks the abandon reminder and
 * that the activity finishes. The @Config qualifiers fix the screen at 360 by 720 dp, so the
 * layouts under test are the same on every run.
 */
package app.lanravel.real.ui.live.gift.panel

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.solvivex.LiveFreeGiftAbandonDialog
import app.solvivex.LiveFreeGiftReceiveDialog
import com.alibaba.fastjson.JSONObject
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * The free gift a viewer earns by staying in the room: counted down in the control bar, then
 * claimed into the backpack; leaving before it is earned is asked about first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveFreeGiftTest {
    /**
     * A new server is started for each test, because JUnit builds a new instance of the class per
     * test method.
     */
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /**
     * Returns the signed-in viewer's uuid. The gift is added after signing in, so the room finds
     * it on entry.
     */
    private fun offerFreeGift(periodSeconds: Int): String {
        val me = signIn(server, "Viewer")
        server.state.liveGifts += JSONObject(mapOf(
            "uuid" to "fire", "name" to "Fire", "price" to 0, "category_uuid" to "hot", "type" to "common",
            "free_period" to periodSeconds, "free_daily_count" to 1,
        ))
        return me
    }

    @Test
    fun viewerStaysClaimsTheFreeGiftIntoTheBackpack() {
        // Long enough that a slow entry still finds whole seconds left to count down.
        val me = offerFreeGift(4)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        val countdown = activity.findViewById<TextView>(R.id.free_gift_count_down_view)
        // Waits until the countdown is on screen and its text ends with "s".
        waitFor("the countdown") { countdown.isShown && countdown.text.endsWith("s") }
        Thread.sleep(4000) // the server counts the period on its own clock
        // The real sleep lets the server's own clock pass the period, while idleFor moves
        // Robolectric's main looper on by the same 4 s so that the app's countdown also reaches
        // zero. The gift is earned only when both have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitFor("the free gift earned") { activity.supportFragmentManager.fragments.any { it is LiveFreeGiftReceiveDialog && it.view != null } }
        val earned = activity.supportFragmentManager.fragments.filterIsInstance<LiveFreeGiftReceiveDialog>().single()
        screenshot(earned.requireDialog().window!!, "free-gift")
        // The send button on the receive dialog is what opens the gift panel.
        tap(earned.requireView(), app.getString(R.string.live_room_send))
        waitFor("the gift panel") { activity.supportFragmentManager.fragments.any { it is LiveGiftPanelFragment && it.view != null } }
        val panel = activity.supportFragmentManager.fragments.filterIsInstance<LiveGiftPanelFragment>().single().requireView()
        waitFor("the backpack tab", panel) { "背包" in texts(panel) }
        // tap needs the backpack tab's label, so the previous line waits for it to be on screen
        // first.
        tap(panel, "背包")
        waitFor("the free gift to claim", panel) { texts(panel).containsAll(listOf("Fire", "领取")) }
        tap(panel, "领取")
        // Compares with 1L, so the count stored for the gift "fire" must be a Long equal to 1.
        waitFor("the claim") { synchronized(server.state) { server.state.liveRoom.backpacks[me]?.get("fire") == 1L } }
    }

    @Test
    fun leavingBeforeTheFreeGiftIsEarnedAsksFirst() {
        // A 60-second period keeps the countdown running while the viewer leaves, so the gift is
        // not yet earned.
        offerFreeGift(60)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        val countdown = activity.findViewById<View>(R.id.free_gift_count_down_view)
        waitFor("the countdown") { countdown.isShown }
        // The more button opens a PopupWindow, which Robolectric returns as latestPopupWindow; its
        // exit row starts the leave.
        activity.findViewById<View>(R.id.more_view).performClick()
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.exit_layout).performClick()
        waitFor("the reminder") { activity.supportFragmentManager.fragments.any { it is LiveFreeGiftAbandonDialog && it.view != null } }
        val reminder = activity.supportFragmentManager.fragments.filterIsInstance<LiveFreeGiftAbandonDialog>().single().requireView()
        // Checks for a line starting with 再呆, the text the wait names as what staying earns.
        waitFor("what staying earns", reminder) { texts(reminder).any { it.startsWith("再呆") } }
        tap(reminder, app.getString(R.string.live_room_free_gift_abandon))
        // Choosing to abandon the gift lets the leave go ahead, which finishes the activity.
        waitFor("the page to close") { activity.isFinishing }
    }
}
