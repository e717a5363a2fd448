package app.lanravel.real.ui.live.streaming

import android.Manifest
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import ui.storagepermission.AudioRecordPermissionDialog

/**
 * A viewer asking the host for a seat (co-live) from the room's control bar.
 */
@RunWith(RobolectricTestRunner::class)
class CoLiveRequestTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun viewerAsksForASeatAndTheRequestIsPending() {
        val me = signIn(server, "Viewer")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        waitFor("the co-live entry") { "上麦" in texts(activity.window.decorView) }
        activity.findViewById<View>(R.id.co_live_view).performClick()
        waitFor("the request") {
            synchronized(server.state) { server.state.coLiveRequests.any { it["user_uuid"] == me && it["status"] == "pending" } }
        }
    }

    @Test
    fun withoutTheMicrophoneItAsksForItFirst() {
        signIn(server, "Viewer")
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        waitFor("the co-live entry") { "上麦" in texts(activity.window.decorView) }
        activity.findViewById<View>(R.id.co_live_view).performClick()
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamingFragment>().single()
        waitFor("the permission page") { room.childFragmentManager.fragments.any { it is AudioRecordPermissionDialog } }
        assertTrue(server.state.coLiveRequests.isEmpty())
    }
}
