package app.lanravel.real.ui.livehome

import android.view.View
import android.view.ViewGroup
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.view.live.StrokeTextView
import app.config.UrlConfig
import app.util.FragmentLauncher
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/** The live tab's recommended feed above its cards: the banners and the annual leaderboards. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveFeedTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    private fun liveTab() = Robolectric.buildActivity(
        FragmentContainerActivity::class.java,
        FragmentLauncher.createIntent(app, LiveTabFragment::class.java.name, null, null),
    ).setup().get()

    private fun banners(view: View): List<SimpleDraweeView> = when {
        !view.isShown -> emptyList()
        view is SimpleDraweeView && view.id == R.id.banner_view && view.width > 0 && view.height > 0 -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun banner(url: String?) = synchronized(server.state) {
        server.state.liveBanners += JSONObject(mapOf(
            "live_category" to "recommend", "image_uuid" to "banner-1", "action" to mapOf("title" to "Tonight", "url" to url),
        ))
    }

    /** A user who has filled in the profile, so deep links are followed. */
    private fun signInRegistered() {
        server.state.userByMobile("13800000000")["name"] = "Viewer"
        signIn(server, "Viewer")
    }

    @Test
    fun aBannerOpensWhatItPointsAt() {
        signInRegistered()
        val live = hostLive(server, "Hosta", "Moonlight")
        banner("tiantongreal://lives/$live")
        val tab = liveTab()
        var shown: List<SimpleDraweeView> = emptyList()
        waitFor("the banner") { shown = banners(tab.window.decorView); shown.isNotEmpty() }
        Screens.shot(tab, "live-feed-banner")
        shown.first().performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(LiveActivity::class.java.name, live), listOf(opened.component!!.className, opened.getStringExtra("bundle_uuid")))
    }

    @Test
    fun aBannerWithoutALinkOpensNothing() {
        signInRegistered()
        banner(null)
        val tab = liveTab()
        var shown: List<SimpleDraweeView> = emptyList()
        waitFor("the banner") { shown = banners(tab.window.decorView); shown.isNotEmpty() }
        shown.first().performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The names shown on the annual leaderboard's page. */
    private fun boardNames(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is StrokeTextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { boardNames(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theAnnualStreamerBoardShowsTodaysTopStreamerAndOpensTheFullBoard() {
        signInRegistered()
        val live = hostLive(server, "Hosta", "Moonlight")
        val fan = server.state.userByMobile("13911110000").also { it["name"] = "Fan" }
        synchronized(server.state) {
            val host = server.state.lives.getValue(live).getString("user_uuid")
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to fan["uuid"], "to_user_uuid" to host,
                "gift_uuid" to "rose", "quantity" to 1, "score" to 10L, "time" to System.currentTimeMillis(),
            ))
        }
        val tab = liveTab()
        waitFor("the streamer board", tab.window.decorView) { "Hosta" in boardNames(tab.window.decorView) }
        Screens.shot(tab, "live-feed-annual-board")
        tap(tab.window.decorView, "Hosta")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(UrlConfig.URL_ANNUALLY_LEADERBOARD_STREAMER, opened.getStringExtra("WebViewActivity.INTENT_WEB_URL"))
    }

    @Test
    fun theLeaderboardButtonOpensTheRoomsBoard() {
        signInRegistered()
        val live = hostLive(server, "Hosta", "Moonlight")
        synchronized(server.state) {
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to "fan", "to_user_uuid" to "host",
                "score" to 50L, "time" to System.currentTimeMillis(),
            ))
        }
        val tab = liveTab()
        Screens.shown<View>(tab.window.decorView, R.id.leaderboard_view).performClick()
        val next = shadowOf(app).nextStartedActivity
        val boards = Robolectric.buildActivity(FragmentContainerActivity::class.java, next).setup().get()
        waitFor("the boards' tabs", boards.window.decorView) { "房间风云榜" in texts(boards.window.decorView) }
        tap(boards.window.decorView, "房间风云榜")
        waitFor("the room on the board", boards.window.decorView) { "Moonlight" in texts(boards.window.decorView) }
        Screens.shot(boards, "leaderboard-rooms")
    }
}
