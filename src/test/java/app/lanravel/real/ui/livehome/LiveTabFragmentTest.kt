/*
 * Walk-throughs of the Live tab's lists. Each test seeds lives, follows or gifts on the fake
 * server, opens the tab and checks which names are actually within the screen. onScreen drops
 * texts that lie outside the window, so the pager's neighbouring pages do not count as shown.
 * After each test, LiveService's shared instance closes any live entered, so no room carries over
 * into the next test.
 */
package app.lanravel.real.ui.livehome

import android.app.Activity
import android.graphics.Rect
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.livehome.follow.LiveUserFollowPageFragment
import app.lanravel.real.ui.splash.WalkTestBase
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Live tab of home: the lives on now, each card opening its room and showing its heat, and the
 * follow page (the lives of the rooms one follows, the hosts one follows).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTabFragmentTest : WalkTestBase() {
    /**
     * LiveService.instance outlives a test, and a room left open by the card test would otherwise
     * still be held by it.
     */
    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /** The texts shown within the screen (the pager's pages beside the current one are off it). */
    private fun onScreen(activity: Activity) = shownTexts(activity.window.decorView).filter { it.getGlobalVisibleRect(Rect()) }.map { it.text.toString() }

    @Test
    fun liveTabListsTheLivesOnNowAndACardOpensItsRoom() {
        signIn("Viewer")
        hostLive(server, "Hosta", "Moonlight")
        val home = home()
        tap(home, "Live")
        tap(home, "Moonlight")
        val room = next(LiveActivity::class.java)
        shown(room, "Moonlight")
        screenshot(room)
    }

    @Test
    fun aLiveWhoseRoomIsGoneIsLeftOut() {
        signIn("Viewer")
        hostLive(server, "Hosta", "Moonlight")
        // Removing the room after its live is created leaves a live that points at a missing room.
        server.state.rooms.remove("room-Moonlight")
        hostLive(server, "Hostb", "Sunrise")
        val home = home()
        tap(home, "Live")
        // Waiting for Sunrise first shows that the list has loaded, so the absence of Moonlight
        // below is not just an empty list.
        idleUntil("Sunrise") { "Sunrise" in onScreen(home) }
        assertFalse("Moonlight" in onScreen(home))
    }

    @Test
    fun theFollowPageListsTheLivesOfTheRoomsFollowed() {
        signIn("Viewer")
        hostLive(server, "Hosta", "Moonlight")
        hostLive(server, "Hostb", "Sunrise")
        // A room follow pairs my uuid with the room's uuid; only Sunrise is followed.
        server.state.roomFollows += me.getString("uuid") to "room-Sunrise"
        val home = home()
        tap(home, "Live")
        tap(home, "关注")
        // The pager slides to the page as frames are drawn; here a screenshot draws one.
        screenshot(home)
        idleUntil("the followed room's live") { "Sunrise" in onScreen(home) }
        assertFalse("Moonlight" in onScreen(home))
        screenshot(home)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun aLiveCardShowsTheHeatOfTheGiftsSentInIt() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        synchronized(server.state) {
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to me["uuid"],
                "to_user_uuid" to server.state.lives.getValue(live)["user_uuid"], "gift_uuid" to "rose", "quantity" to 5,
                "score" to 50L, "time" to System.currentTimeMillis(),
            ))
        }
        val home = home()
        tap(home, "Live")
        // The heat is the gift's score of 50, not its quantity of 5. A hidden or missing view
        // gives the text "null", so the wait continues.
        idleUntil("the card's heat") { home.findViewById<TextView>(R.id.hot_view)?.takeIf { it.isShown }?.text.toString() == "50" }
        screenshot(home)
    }

    @Test
    fun theFollowPagesFollowingListsTheHostsFollowed() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        synchronized(server.state) {
            // This follow pairs me with the live's host rather than with a room, so the live shows
            // through the host.
            server.state.liveRoom.follows += me.getString("uuid") to server.state.lives.getValue(live).getString("user_uuid")
        }
        val home = home()
        tap(home, "Live")
        tap(home, "关注")
        still(home, "Following")
        idleUntil("the followed host's live") { "Moonlight" in onScreen(home) }
        tap(home, "Following")
        val following = next(FragmentContainerActivity::class.java)
        shown(following, "Hosta")
        screenshot(following)
        // Shown edge to edge, the hosts followed scroll clear of the navigation bar.
        val page = following.supportFragmentManager.fragments.single { it is LiveUserFollowPageFragment }.requireView()
        // The page receives a 48-pixel bottom navigation bar inset. Its list must take that as
        // bottom padding.
        ViewCompat.dispatchApplyWindowInsets(page, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build())
        assertEquals(48, following.findViewById<RecyclerView>(R.id.recycler_view).paddingBottom)
    }
}
