/*
 * Robolectric walk-throughs of the feed above the Live tab's cards. Each test signs in, seeds the
 * fake server's state under its lock, opens home and taps the "Live" tab. It then clicks a banner,
 * the annual streamer board or the leaderboard button. Most tests check the result through
 * Robolectric's queue of started activities: the next intent names the screen, live or web address
 * that the tap led to. The room board test instead follows the started screen and looks for the
 * room's name on it.
 */
package app.lanravel.real.ui.livehome

import android.view.View
import android.view.ViewGroup
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.splash.WalkTestBase
import app.lanravel.real.view.live.StrokeTextView
import app.config.UrlConfig
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The Live tab's recommended feed above its cards: the banners and the annual leaderboards. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveFeedTest : WalkTestBase() {
    /**
     * Walks the view tree depth first and prunes any subtree that is not shown. It keeps only
     * banner_view drawees already laid out with a non-zero size, so a banner that is bound but not
     * yet measured does not count.
     */
    private fun banners(view: View): List<SimpleDraweeView> = when {
        !view.isShown -> emptyList()
        view is SimpleDraweeView && view.id == R.id.banner_view && view.width > 0 && view.height > 0 -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Home's Live tab with a banner leading to [url], once the banner shows. */
    private fun banner(url: String?): SimpleDraweeView {
        // Writes to server.state hold its lock, as every other write in these tests does.
        synchronized(server.state) {
            // The banner's action url may be null; aBannerWithoutALinkOpensNothing passes null to
            // check that a link-less banner starts nothing.
            server.state.liveBanners += JSONObject(mapOf(
                "live_category" to "recommend", "image_uuid" to "banner-1", "action" to mapOf("title" to "Tonight", "url" to url),
            ))
        }
        val home = home()
        tap(home, "Live")
        // The banner arrives only after the tab's feed loads. Without this wait, the first() call
        // below would throw on an empty list.
        idleUntil("the banner") { banners(home.window.decorView).isNotEmpty() }
        screenshot(home)
        return banners(home.window.decorView).first()
    }

    @Test
    fun aBannerOpensWhatItPointsAt() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // The banner links a live by its uuid, so the click should start LiveActivity with that
        // uuid as bundle_uuid.
        banner("tiantongreal://lives/$live").performClick()
        // nextStartedActivity removes the intent from the queue and returns null when the click
        // started nothing.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(LiveActivity::class.java.name, live), listOf(opened.component!!.className, opened.getStringExtra("bundle_uuid")))
    }

    @Test
    fun aBannerWithoutALinkOpensNothing() {
        signIn("Viewer")
        banner(null).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theAnnualStreamerBoardShowsTodaysTopStreamerAndOpensTheFullBoard() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val fan = addUser("Fan")
        synchronized(server.state) {
            // The gift goes to the live's host, so the streamer board ranks "Hosta", who received
            // its score of 10.
            val host = server.state.lives.getValue(live).getString("user_uuid")
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to fan["uuid"], "to_user_uuid" to host,
                "gift_uuid" to "rose", "quantity" to 1, "score" to 10L, "time" to System.currentTimeMillis(),
            ))
        }
        val home = home()
        tap(home, "Live")
        // The live's card below reads "Hosta" too: the user taps the board's.
        fun board() = shownTexts(home.window.decorView).firstOrNull { it is StrokeTextView && it.text.toString() == "Hosta" }
        // The boards' pager slides on by itself, and a tap while it slides only stops it: the user taps again.
        val opened = (1..3).firstNotNullOfOrNull {
            idleUntil("the streamer board") { board() != null }
            still(home, "Hosta")
            board()?.let { touch(it) }
            shadowOf(app).nextStartedActivity
        }
        // The web screen is expected to receive the streamer leaderboard address under this exact
        // extra key.
        assertEquals(UrlConfig.URL_ANNUALLY_LEADERBOARD_STREAMER, opened?.getStringExtra("WebViewActivity.INTENT_WEB_URL"))
    }

    @Test
    fun theLeaderboardButtonOpensTheRoomsBoard() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        synchronized(server.state) {
            // This gift gives the room a score of 50. The check below reads only the room's name
            // on the room board, not who sent or received the gift.
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to "fan", "to_user_uuid" to "host",
                "score" to 50L, "time" to System.currentTimeMillis(),
            ))
        }
        val home = home()
        tap(home, "Live")
        tap(home, R.id.leaderboard_view)
        // The leaderboard button opens its boards inside a FragmentContainerActivity.
        val boards = next(FragmentContainerActivity::class.java)
        tap(boards, "房间风云榜")
        shown(boards, "Moonlight")
        screenshot(boards)
    }
}
