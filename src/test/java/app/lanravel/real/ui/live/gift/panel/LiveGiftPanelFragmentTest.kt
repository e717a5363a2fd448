package app.lanravel.real.ui.live.gift.panel

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.selection.RechargeKeyFragment
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * Sending a gift from the room's gift panel, paid in keys.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveGiftPanelFragmentTest {
    private val server = StandInServer.start()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /** Enters a room as a viewer holding [keys], with a rose at 10 keys on sale, and opens the gift panel. */
    private fun openPanel(keys: Long): Pair<String, LiveGiftPanelFragment> {
        val me = signIn(server, "Viewer")
        server.state.balances[me] = hashMapOf("key" to keys)
        server.state.liveGifts += JSONObject(mapOf(
            "uuid" to "rose", "name" to "Rose", "price" to 10, "category_uuid" to "hot", "type" to "common",
        ))
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        activity.findViewById<View>(R.id.gift_layout).performClick()
        waitFor("the gift panel") {
            activity.supportFragmentManager.fragments.any { it is LiveGiftPanelFragment && it.view != null }
        }
        val panel = activity.supportFragmentManager.fragments.filterIsInstance<LiveGiftPanelFragment>().single()
        waitFor("the gift", panel.requireView()) { "Rose" in texts(panel.requireView()) }
        waitFor("the balance", panel.requireView()) { texts(panel.requireView()).any { it.contains("$keys") } }
        screenshot(panel.requireDialog().window!!, "gift-panel")
        tap(panel.requireView(), "Rose")
        val send = panel.requireView().findViewById<View>(R.id.send_view)
        val now = SystemClock.uptimeMillis()
        send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        send.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        return me to panel
    }

    @Test
    fun giftIsSentToTheHostAndItsPriceTakenFromTheKeys() {
        val (me, panel) = openPanel(100)
        waitFor("the keys to be taken") { synchronized(server.state) { server.state.balances.getValue(me)["key"] == 90L } }
        waitFor("the new balance") { texts(panel.requireView()).any { it.contains("90") } }
    }

    @Test
    fun tooFewKeysOpensTheRechargeInsteadOfSending() {
        val (me, panel) = openPanel(5)
        waitFor("the recharge page") { panel.parentFragmentManager.fragments.any { it is RechargeKeyFragment } }
        assertEquals(5L, server.state.balances.getValue(me)["key"])
    }
}
