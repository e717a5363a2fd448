package app.lanravel.real.ui.livehome

import android.app.Activity
import android.graphics.Rect
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Live tab of home: the lives on now, each card opening its room, and the lives of the rooms one follows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTabFragmentTest : WalkTestBase() {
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
        server.state.rooms.remove("room-Moonlight")
        hostLive(server, "Hostb", "Sunrise")
        val home = home()
        tap(home, "Live")
        idleUntil("Sunrise") { "Sunrise" in onScreen(home) }
        assertFalse("Moonlight" in onScreen(home))
    }

    @Test
    fun theFollowPageListsTheLivesOfTheRoomsFollowed() {
        signIn("Viewer")
        hostLive(server, "Hosta", "Moonlight")
        hostLive(server, "Hostb", "Sunrise")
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
}
