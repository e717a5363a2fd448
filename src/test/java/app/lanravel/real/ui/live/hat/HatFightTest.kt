/*
 * Drives the hat-fight flow in a Robolectric-run live room against an in-process server whose
 * state the tests seed and read directly. startSheet signs the host in, enters the room and opens
 * the fight start sheet from the tools panel. fightOn writes a running fight straight into
 * server.state, so a test can enter a room that is already mid-fight. Each test taps through the
 * UI by visible text, waits for views or server fields to change, checks server.state or the shown
 * texts, and takes screenshots along the way. The @After closes any live so that no room carries
 * over to the next test.
 */
package app.lanravel.real.ui.live.hat

import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.livehome.Screens
import app.rensaren.DorteRiaFightStartDialog
import app.lanravel.real.ui.live.hat.DorteRiaLeaderboardDialog
import app.rensaren.DorteRiaTimeDialog
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragmentTest.Companion.send
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragmentTest.Companion.stock

/** The host starts a hat fight from the room's tools: its hats and duration, then the fight on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class HatFightTest {
    /**
     * JUnit 4 builds a new test-class instance for each test method, so start() runs once per
     * test.
     */
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * LiveService.instance is reached statically, so a live opened in one test would still be open
     * when the next one runs if it were not closed here.
     */
    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /** The host in the room, with the hat-fight start sheet opened from the tools. */
    private fun startSheet(): Pair<LiveActivity, DorteRiaFightStartDialog> {
        // The hat is seeded before the sheet opens so that the sheet can list it; the test below
        // waits for its min_score of 100 on screen.
        server.state.defaultHats += JSONObject(mapOf("uuid" to "crown", "name" to "Crown", "thumb_image_uuid" to "crown", "min_score" to 100L))
        val me = signIn(server, "Hosta")
        val room = enter(hostLive(server, "Hosta", "Moonlight", hostUuid = me))
        room.findViewById<View>(R.id.tool_view).performClick()
        var tools: View? = null
        // The tools panel is a fragment, so this polls the fragment manager until a
        // LiveToolFragment exists and has created its view.
        waitFor("the tools") { tools = room.supportFragmentManager.fragments.firstOrNull { it is app.lanravel.real.ui.live.dialog.LiveToolFragment }?.view; tools != null }
        tap(tools!!, app.getString(R.string.live_hat_fight))
        var sheet: DorteRiaFightStartDialog? = null
        waitFor("the hat fight sheet") {
            // The isResumed filter skips a sheet that has been added but is not on screen yet.
            sheet = room.supportFragmentManager.fragments.filterIsInstance<DorteRiaFightStartDialog>().firstOrNull { it.isResumed }
            sheet != null
        }
        return room to sheet!!
    }

    @Test
    fun theHostStartsAHatFight() {
        val (room, sheet) = startSheet()
        // A DialogFragment draws in its own dialog window, not in the activity's, so texts are
        // read from that window's decor view.
        val screen = sheet.requireDialog().window!!.decorView
        // Both the seeded hat's score and the default duration must be rendered before the
        // screenshot.
        waitFor("the hats and the duration", screen) { texts(screen).containsAll(listOf("100", "15分钟")) }
        Screens.shot(screen, "hat-fight-start")

        // A shorter fight: the time dialog's wheel turned to its first step, 5 minutes.
        screen.findViewById<View>(R.id.time_layout).performClick()
        var time: DorteRiaTimeDialog? = null
        // The time dialog is opened by the sheet, so it is looked up in the sheet's child fragment
        // manager, not the activity's.
        waitFor("the time dialog") { time = sheet.childFragmentManager.fragments.filterIsInstance<DorteRiaTimeDialog>().firstOrNull { it.isResumed }; time != null }
        val wheel = time!!.requireDialog().window!!.decorView
        waitFor("the durations", wheel) { "15分钟" in texts(wheel) }
        wheel.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The smooth scroll runs as posted frames on the main looper; idling two seconds of
        // simulated time lets it finish and the wheel settle before Done is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Screens.shot(wheel, "hat-fight-time")
        tap(wheel, app.getString(R.string.live_hat_time_done))
        // The sheet must show the new duration before Start is tapped, or the fight would start
        // with the old one.
        waitFor("the new duration", screen) { "5分钟" in texts(screen) }
        tap(screen, app.getString(R.string.live_hat_fight_start))

        // single() also asserts that the server holds exactly one live.
        val live = server.state.lives.values.single()
        // The field is read under the lock on server.state, the same lock the other helpers here
        // take for reads and writes.
        waitFor("the fight on the server") { synchronized(server.state) { live["current_hat_fight_uuid"] != null } }
        // The duration is stored in milliseconds: 5 minutes is 5 × 60 × 1000 = 300_000.
        assertEquals(300_000L, server.state.hatFights.values.single()["duration"])
        // The room shows the fight: its card with the time left over the seats.
        waitFor("the room in the hat fight", room.window.decorView) { room.findViewById<View>(R.id.hat_time_view)?.isShown == true }
        Screens.shot(room, "hat-fight-room")
    }

    @Test
    fun aSecondFightWhileOneIsOnIsRefused() {
        val (_, sheet) = startSheet()
        val live = server.state.lives.values.single()
        // The room is marked as already running a fight after the sheet is open, so the start
        // request meets an ongoing fight.
        live["current_hat_fight_uuid"] = "running"
        val screen = sheet.requireDialog().window!!.decorView
        tap(screen, app.getString(R.string.live_hat_fight_start))
        // The done view coming into view is the sign the test takes for the refusal.
        waitFor("the refusal", screen) { screen.findViewById<View>(R.id.done_view).isShown }
        // The field still names the first fight, so no new fight replaced it.
        assertEquals("running", live["current_hat_fight_uuid"])
    }

    /** A 15-minute fight in [live] for a crown at 100, on for a minute now; returns when it began. */
    private fun fightOn(live: String): Long = synchronized(server.state) {
        // The start is set one minute back; with the 900_000 ms duration, 14 minutes of the fight
        // remain.
        val start = System.currentTimeMillis() - 60_000
        server.state.hatFights["fight-1"] = JSONObject(mapOf(
            "uuid" to "fight-1", "live_uuid" to live, "start_time" to start, "duration" to 900_000L,
            "hats" to listOf(mapOf("uuid" to "crown", "name" to "Crown", "thumb_image_uuid" to "crown", "min_score" to 100L)),
        ))
        // This field on the live is how the room learns that a fight is on; the aSecondFight test
        // sets the same field.
        server.state.lives.getValue(live)["current_hat_fight_uuid"] = "fight-1"
        // The start is returned so that callers can date gifts inside the fight's window.
        start
    }

    @Test
    fun aGiftDuringTheFightMovesTheHostsSeat() {
        val me = signIn(server, "Viewer")
        // stock and send come from the gift panel test's companion.
        stock(server, me, 100)
        val live = hostLive(server, "Hosta", "Moonlight")
        // The fight is put on before entering, so the room finds it already running when it loads.
        fightOn(live)
        val room = enter(live)
        waitFor("the room in the hat fight") { room.findViewById<View>(R.id.hat_time_view)?.isShown == true }
        send(room, live, me, "Rose", 100)
        val host = room.findViewById<View>(R.id.presenter_seat_view)
        // The host's seat must show the name and the fight score of 10 once the gift lands.
        waitFor("the host's fight score", host) { texts(host).containsAll(listOf("Hosta", "10")) }
        Screens.shot(room, "hat-fight-scores")
    }

    @Test
    fun theHostSeesTheFightsScoresAndEndsIt() {
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        // A fan sent the host 120 in the fight.
        val start = fightOn(live)
        // The gift is dated one second after the fight began, inside its window, so its 120 should
        // count towards the host's fight score.
        server.state.liveRoom.giftsSent += JSONObject(mapOf("live_uuid" to live, "to_user_uuid" to me, "score" to 120L, "time" to start + 1000))
        val room = enter(live)
        room.findViewById<View>(R.id.tool_view).performClick()
        var tools: View? = null
        waitFor("the tools") { tools = room.supportFragmentManager.fragments.firstOrNull { it is app.lanravel.real.ui.live.dialog.LiveToolFragment }?.view; tools != null }
        // While a fight is on, the same tools entry leads to the fight's leaderboard rather than
        // the start sheet, as the wait below expects.
        tap(tools!!, app.getString(R.string.live_hat_fight))
        var board: View? = null
        waitFor("the fight's leaderboard") {
            board = room.supportFragmentManager.fragments.firstOrNull { it is DorteRiaLeaderboardDialog && it.isResumed }
                ?.let { (it as DorteRiaLeaderboardDialog).requireDialog().window!!.decorView }
            board != null
        }
        // board is non-null here because the previous wait only ends once it has been assigned.
        waitFor("the host's score", board) { texts(board!!).containsAll(listOf("Hosta", "120")) }
        Screens.shot(board!!, "hat-fight-leaderboard")
        // Its rules: the hats a streamer's score wins.
        server.state.defaultHats += JSONObject(mapOf("uuid" to "crown", "name" to "Crown", "thumb_image_uuid" to "crown", "min_score" to 100L))
        Screens.described(board!!, app.getString(R.string.live_honor_rules))!!.performClick()
        var rules: View? = null
        waitFor("the rules") {
            // The rules dialog is looked up among the activity's fragments, not the board's
            // children.
            rules = room.supportFragmentManager.fragments.firstOrNull { it is app.rensaren.HatFightIntroduceDialog && it.isResumed }
                ?.let { (it as app.rensaren.HatFightIntroduceDialog).requireDialog().window!!.decorView }
            rules != null
        }
        waitFor("the hats", rules) { "100" in texts(rules!!) }
        Screens.shot(rules!!, "hat-fight-rules")
        tap(board!!, app.getString(R.string.live_hat_end))
        // Ending asks for confirmation, so the newest dialog is the confirmation and its confirm
        // text is tapped.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.live_hat_shut_confirm))
        // The fight counts as ended once the live no longer names a current fight.
        waitFor("the fight ended") { synchronized(server.state) { server.state.lives.getValue(live)["current_hat_fight_uuid"] == null } }
    }
}
