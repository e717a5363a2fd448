/*
 * Tests the room's viewers sheet against server.state: the online list and its count, a host
 * putting a viewer out, a put-out viewer refused on entry, and the contribution tab ranking givers
 * by score. openViewers taps the viewer count and returns the sheet's dialog fragment,
 * screenshotting it each time. rowOf finds a list row by its text, so per-row buttons can be
 * tapped. Users are added and read under the lock on server.state, and the @After closes any live.
 */
package app.lanravel.real.ui.live.page.viewer

import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.solvivex.SolreRaTabDialog
import com.alibaba.fastjson.JSONObject
import live.model2.StreamState
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * The room's viewers sheet (its count in the top bar): who is online and how many, the host putting one out,
 * and the room's contribution board built from the gifts sent.
 */
@RunWith(RobolectricTestRunner::class)
class LiveViewerTabTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /**
     * Creates or fetches the user for that mobile, names it and returns its uuid, all while
     * holding the server.state lock.
     */
    private fun addUser(name: String, mobile: String) =
        synchronized(server.state) { server.state.userByMobile(mobile).also { it["name"] = name }.getString("uuid") }

    private fun openViewers(activity: LiveActivity): SolreRaTabDialog {
        val count = activity.findViewById<View>(R.id.viewer_count_view)
        waitFor("the viewer count") { count.isShown }
        count.performClick()
        // The wait also needs the fragment's view, since the sheet is read right after.
        waitFor("the viewers sheet") { activity.supportFragmentManager.fragments.any { it is SolreRaTabDialog && it.view != null } }
        // single() fails if more than one sheet was opened.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SolreRaTabDialog>().single()
        return sheet.also { screenshot(it.requireDialog().window!!, "viewers") }
    }

    /** The list row that shows [text]. */
    private fun rowOf(root: View, text: String): View {
        // A depth-first search that returns the first TextView whose whole text equals the given
        // text.
        fun find(view: View): View? = when {
            view is android.widget.TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Walks up from the match to the ancestor whose parent is a RecyclerView, which is the
        // row; first() throws if the text is not inside a list.
        return generateSequence(find(root)) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
    }

    @Test
    fun hostPutsAViewerOutOfTheLive() {
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        val vera = addUser("Vera", "13900000009")
        // Vera is placed in the audience before the host enters, so she is listed from the start.
        server.state.liveRoom.audience[live] = linkedSetOf(vera)
        val sheet = openViewers(enter(live)).requireView()
        waitFor("Vera online", sheet) { "Vera" in texts(sheet) }
        // The first tab counts who is online: the host and Vera.
        waitFor("the online count on its tab", sheet) { texts(sheet).take(2) == listOf(app.getString(R.string.viewer_online), "2") }
        tap(rowOf(sheet, "Vera"), app.getString(R.string.live_room_kick_out))
        // Putting someone out asks for confirmation; this taps the confirm button of the newest
        // dialog.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "踢出")
        waitFor("Vera gone from the list", sheet) { "Vera" !in texts(sheet) }
        // getValue throws if the live has no kicked set at all.
        assert(synchronized(server.state) { vera in server.state.liveRoom.kicked.getValue(live) })
    }

    @Test
    fun aViewerPutOutCannotComeBack() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // The viewer is on the live's kicked set before entering, so the entry should be refused.
        server.state.liveRoom.kicked[live] = mutableSetOf(me)
        // The activity is built directly so the test can check the refusal itself.
        val activity = Robolectric.buildActivity(LiveActivity::class.java, LiveActivity.createIntent(app, live, null)).setup().get()
        waitFor("the refusal") { LiveService.instance.liveViewModel?.viewState?.value is StreamState.Error }
        // The stream container has no child, so no stream view was added for the refused viewer.
        assertFalse(activity.findViewById<View>(R.id.live_stream_container).let { it is android.view.ViewGroup && it.childCount > 0 })
    }

    @Test
    fun contributionBoardRanksWhoGaveMostInTheRoom() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val host = server.state.lives.getValue(live).getString("user_uuid")
        val now = System.currentTimeMillis()
        for ((name, score) in listOf("Vera" to 30L, "Bob" to 120L)) {
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to addUser(name, "1390000000${name.length}${score}"),
                "to_user_uuid" to host, "gift_uuid" to "rose", "quantity" to 1, "score" to score, "time" to now,
            ))
        }
        val dialog = openViewers(enter(live))
        val sheet = dialog.requireView()
        tap(sheet, app.getString(R.string.viewer_contribute))
        waitFor("the board", sheet) { texts(sheet).containsAll(listOf("Bob", "Vera", "120")) }
        screenshot(dialog.requireDialog().window!!, "contribution")
        // filter keeps the on-screen order, so Bob (120) must come before Vera (30).
        val names = texts(sheet).filter { it == "Bob" || it == "Vera" }
        assert(names == listOf("Bob", "Vera")) { "ranked most first: $names" }
    }
}
