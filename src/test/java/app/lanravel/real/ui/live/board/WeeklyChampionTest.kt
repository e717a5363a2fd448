/*
 * Checks that a gift's banner in the room's gift panel shows last week's champions. A send of the
 * gift, dated exactly seven days ago, is seeded from a fan to the host. The test then enters the
 * room, opens the gift panel from the gift button and taps the gift, waiting until both the
 * streamer's and the contributor's avatars show.
 */
package app.lanravel.real.ui.live.board

import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import app.lanravel.real.ui.live.service.LiveService
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** A gift's weekly champions: last week's top sender and streamer of the gift on its banner in the gift panel. */
@RunWith(RobolectricTestRunner::class)
class WeeklyChampionTest {
    private val server = StandInServer.start()

    /**
     * Closes the live held by the shared LiveService after each test, so the next test starts
     * outside any room.
     */
    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun lastWeeksChampionsOfAGiftShowOnItsBanner() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        synchronized(server.state) {
            server.state.liveGifts += JSONObject(mapOf("uuid" to "rose", "name" to "Rose", "price" to 10, "category_uuid" to "hot", "type" to "common"))
            val fan = server.state.userByMobile("13911110000").also { it["name"] = "Fan" }
            // Now minus seven days always falls in the calendar week before the current one,
            // whatever weekday the test runs on.
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "user_uuid" to fan["uuid"], "to_user_uuid" to server.state.lives.getValue(live)["user_uuid"],
                "gift_uuid" to "rose", "score" to 10L, "time" to System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7),
            ))
        }
        val room = enter(live)
        room.findViewById<View>(R.id.gift_layout).performClick()
        var panel: View? = null
        // panel is assigned inside the condition, so the loop ends holding the fragment's view
        // once it has one.
        waitFor("the gift panel") { panel = room.supportFragmentManager.fragments.firstOrNull { it is LiveGiftPanelFragment }?.view; panel != null }
        waitFor("the gift", panel) { "Rose" in texts(panel!!) }
        tap(panel!!, "Rose")
        waitFor("the champions", panel) {
            panel!!.findViewById<View>(R.id.streamer_avatar_view)?.isShown == true && panel!!.findViewById<View>(R.id.contribution_avatar_view).isShown
        }
    }
}
