/*
 * Tests the host's own room in two ways. The first builds the room with Robolectric's activity
 * controller so that it can push it to the background, then checks the service intent the app
 * fired and creates that service by hand to read its foreground notification. The second opens the
 * exit item from the more menu, confirms the end dialog, and waits for server.state to mark the
 * live ended and for the room to replace its streaming fragment with the end page. The @After
 * closes any live left open.
 */
package app.lanravel.real.ui.live.host

import android.app.Notification
import androidx.startup.InitializationProvider
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.streaming.LiveStreamingService
import app.lanravel.real.ui.live.streaming.LiveStreamingFragment
import app.lanravel.real.ui.livehome.Screens
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * The host in the room: the live keeps streaming in the foreground service while the app is in
 * the background, and the host ends it through the end dialog onto the end page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveHostTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun theHostsLiveGoesOnInTheForegroundServiceWhileTheAppIsAway() {
        // The system creates the app's startup provider when the process starts (Robolectric only on first use).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "app.lanravel.real.androidx-startup")
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        // The room is built with buildActivity rather than enter so that the test keeps the
        // controller and can drive the lifecycle.
        val room = Robolectric.buildActivity(LiveActivity::class.java, LiveActivity.createIntent(app, live, null)).setup()
        val activity = room.get()
        waitFor("the room") { activity.supportFragmentManager.fragments.any { it is LiveStreamingFragment && it.isResumed } }

        // The app goes to the background: the live goes on in the foreground service.
        room.pause().stop()
        // Idling one second lets the work posted on stop run, including the service start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric records startService calls instead of running them, so the intent can be
        // inspected here.
        val started = shadowOf(app).nextStartedService
        // The class and the bundle_uuid extra are compared in one assertion, so a failure shows
        // both values.
        assertEquals(listOf(LiveStreamingService::class.java.name, live), listOf(started.component!!.className, started.getStringExtra("bundle_uuid")))
        // create and startCommand (flags 0, start id 1) run the service the way the system would,
        // which is when it posts its foreground notification.
        val service = Robolectric.buildService(LiveStreamingService::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("语音服务运行中", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun theHostEndsTheLiveThroughTheEndDialogOntoTheEndPage() {
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        val activity = enter(live)
        activity.findViewById<android.view.View>(R.id.more_view).performClick()
        // The more button opens a popup window, so the exit item is found in Robolectric's latest
        // popup.
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<android.view.View>(R.id.exit_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog is screenshotted only once layout has given it a width.
        waitFor("the end dialog laid out") { dialog.width > 0 }
        Screens.shot(dialog, "host-end-dialog")
        tap(dialog, app.getString(R.string.dissolve))
        // The server marks the live as ended by setting its status to "ended".
        waitFor("the live ended") { synchronized(server.state) { server.state.lives.getValue(live)["status"] == "ended" } }
        // The host's own end page: the room, how long it was live.
        waitFor("the host's end page", activity.window.decorView) {
            // The end page must show the room name and the duration label, and the streaming
            // fragment must be gone from the activity.
            texts(activity.window.decorView).containsAll(listOf("Moonlight", app.getString(R.string.live_ending_duration))) && activity.supportFragmentManager.fragments.none { it is LiveStreamingFragment }
        }
        Screens.shot(activity, "host-end-page")
    }
}
