/*
 * Covers the honour-guest features: the introduction page reached by a deep link and its
 * leaderboard tab, the room's honour sheet, an honour guest's arrival announced in the chat, and
 * the refusal to send an honour gift outside a live. follow passes a link to DeepLinkActivity and
 * then builds the activity it started, so each test sees the screen the link routes to. Gift
 * history is seeded into server.state.liveRoom.giftsSent with the gift uuid that
 * constants["honor_guest_gift_uuid"] names, and that pairing is what marks a gift as an honour
 * gift. This class has no @After, so the two room tests close the live themselves.
 */
package app.lanravel.real.ui.live.honor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.streaming.alvovan.LiveHonorRelatedFragment
import org.robolectric.annotation.Config
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import com.alibaba.fastjson.JSONObject
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.streaming.alvovan.LiveAlvoVanLeaderboardFragment
import app.lanravel.real.ui.livehome.Screens
import app.lanravel.real.ui.livehome.Screens.shown
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyConfirm
import standin.LiveRoomRoutes.arrive
import standin.StandInServer

/** The honour guests' page, opened by its deep link: the introduction, the leaderboard tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HonorGuestTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    /** Follows [link] as the system hands it to the app, and opens the screen it leads to. */
    private fun follow(link: String): FragmentActivity {
        // The account is named before signing in with the same name.
        server.state.userByMobile("13800000000")["name"] = "Viewer"
        signIn(server, "Viewer")
        PrivacyConfirm.confirmPrivacy()
        // DeepLinkActivity is only set up here; it routes by starting another activity, which
        // Robolectric records instead of launching.
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // nextStartedActivity takes the recorded intent off the queue, so it is the one the deep
        // link produced.
        val next = shadowOf(app).nextStartedActivity
        // The target class is loaded by name and cast to FragmentActivity, since the tests use its
        // fragment manager; asSubclass throws if the target is not one.
        return Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(FragmentActivity::class.java), next).setup().get()
    }

    @Test
    fun theDeepLinkOpensTheIntroductionAndItsLeaderboard() {
        // Today a fan sent the honour gift to a streamer.
        val streamer = server.state.userByMobile("13911110000").also { it["name"] = "Hosta" }
        val fan = server.state.userByMobile("13911110001").also { it["name"] = "Fan" }
        // The constant names the honour gift's uuid, and the seeded gift below uses the same
        // "honour".
        server.state.constants["honor_guest_gift_uuid"] = "honour"
        server.state.liveRoom.giftsSent += JSONObject(mapOf(
            "user_uuid" to fan["uuid"], "to_user_uuid" to streamer["uuid"], "gift_uuid" to "honour", "score" to 520L,
            "time" to System.currentTimeMillis(),
        ))
        val page = follow("tiantongreal://live_honor_guest_intro")
        val desc = shown<View>(page.window.decorView, R.id.desc_view)
        // The introduction opens with its description tab selected.
        assertTrue(desc.isSelected)
        Screens.shot(page, "honor-guest-intro")
        tap(page.window.decorView, app.getString(R.string.live_honor_tab_leaderboard))
        // The leaderboard fragment is nested inside another fragment, so the search looks one
        // level down in each child fragment manager.
        waitFor("the leaderboard") { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is LiveAlvoVanLeaderboardFragment && it.isResumed } }
        shown<View>(page.window.decorView, R.id.period_current_session_view)
        // contains is used because the fan's row may hold more than the bare name.
        waitFor("the fan on the board", page.window.decorView) { texts(page.window.decorView).any { it.contains("Fan") } }
        Screens.shot(page, "honor-guest-leaderboard")
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun theRoomsHonourButtonListsTheViewersHonourHostsWithTheirLevel() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // The host's uuid is read from the live so that the gift goes to this room's host.
        val host = server.state.lives.getValue(live).getString("user_uuid")
        // Earlier the viewer sent Hosta the honour gift, worth 520.
        server.state.constants["honor_guest_gift_uuid"] = "honour"
        server.state.liveRoom.giftsSent += JSONObject(mapOf(
            "user_uuid" to me, "to_user_uuid" to host, "gift_uuid" to "honour", "score" to 520L, "time" to System.currentTimeMillis(),
        ))
        val room = enter(live)
        tap(room.window.decorView, app.getString(R.string.live_room_honor_guests))
        var sheet: View? = null
        waitFor("the honour sheet") {
            // The honour sheet is a dialog fragment, so its texts come from its dialog's window.
            sheet = room.supportFragmentManager.fragments.filterIsInstance<LiveHonorRelatedFragment>().firstOrNull { it.isResumed }?.requireDialog()?.window?.decorView
            sheet != null
        }
        // 520 is the score of the single seeded gift, shown beside the host it went to.
        waitFor("Hosta with the viewer's honour score", sheet) { texts(sheet!!).containsAll(listOf("Hosta", "520")) }
        Screens.shot(sheet!!, "honor-related")
        // The viewer is nobody's honour host: the guests' side stays closed.
        tap(sheet!!, app.getString(R.string.live_self_honor_guest_title))
        // The test expects this exact toast text when the viewer has no honour guests of their
        // own.
        assertEquals("当前你暂无专宠贵宾哦", ShadowToast.getTextOfLatestToast())
        // There is no @After in this class, so the live is closed here.
        LiveService.instance.closeLive()
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun theHostsHonourGuestComesInAsAnHonourGuest() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // Fanny sent Hosta honour gifts worth 1200, honour level 2.
        val fan = server.state.userByMobile("13911112222").also { it["name"] = "Fanny"; it["avatar_uuid"] = "fanny" }
        server.state.constants["honor_guest_gift_uuid"] = "honour"
        server.state.liveRoom.giftsSent += JSONObject(mapOf(
            "user_uuid" to fan["uuid"], "to_user_uuid" to server.state.lives.getValue(live)["user_uuid"], "gift_uuid" to "honour",
            "score" to 1200L, "time" to System.currentTimeMillis(),
        ))
        val room = enter(live)
        // Fanny comes in from her phone (the stand-in tells the room once the viewer's socket is there).
        waitFor("Fanny's honour arrival in the chat", room.window.decorView) {
            // arrive is called on every poll of the wait, so it is retried until the room's socket
            // is listening and the push reaches the chat.
            synchronized(server.state) { server.state.arrive(server.state.lives.getValue(live), fan.getString("uuid")) }
            // The chat line is compared after trim, so padding around the text does not fail the
            // match.
            texts(room.window.decorView).any { it.trim() == "Fanny 贵宾入场" }
        }
        // Its entrance plays with the effect's animation (none on this host); no empty entrance stands in the room.
        assertTrue(!room.findViewById<View>(R.id.live_mount_honor_guest_view).isShown)
        LiveService.instance.closeLive()
    }

    @Test
    fun sendingAnHonourGiftOutsideALiveIsRefused() {
        // The tab parameter opens the page on its leaderboard; no room is entered, so there is no
        // live for the gift to go to.
        val page: Activity = follow("tiantongreal://live_honor_guest_intro?tab=leaderboard")
        tap(page.window.decorView, app.getString(R.string.live_honor_send))
        // The refusal arrives as a toast with this exact text.
        assertEquals("当前不在直播间内", ShadowToast.getTextOfLatestToast())
    }
}
