/*
 * Tests PKs between two live rooms, with server.state seeded and read directly. inviteSheet signs
 * in as Moonlight's host, enters the room and opens the PK invite sheet from the tools. pk writes
 * a three-stage PK straight into server.state, so a test can enter a room whose PK has reached a
 * chosen stage by choosing how far back it began. The tests cover an invitation, a refusal for a
 * room busy with a hat fight, a second search, accepting an incoming invitation, a gift moving the
 * score bar, and the result dialog. The @After closes any live.
 */
package app.lanravel.real.ui.live.pk

import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.dialog.LiveToolFragment
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.livehome.Screens
import live.pk.dialog.PrileTecInviteTabDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.alibaba.fastjson.JSONObject
import org.robolectric.shadows.ShadowDialog
import standin.LiveRoomRoutes
import standin.PkRoutes.invitePk
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragmentTest.Companion.send
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragmentTest.Companion.stock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** PKs: the host invites another room on now from the room's tools, the invited host accepts, the result at the end. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class PkTest {
    private val server = StandInServer.start()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /** Host of Moonlight, in the room, with the PK invite sheet opened from the tools. */
    private fun inviteSheet(): Pair<LiveActivity, View> {
        val me = signIn(server, "Hosta")
        val room = enter(hostLive(server, "Hosta", "Moonlight", hostUuid = me))
        room.findViewById<View>(R.id.tool_view).performClick()
        var tools: View? = null
        waitFor("the tools") { tools = room.supportFragmentManager.fragments.firstOrNull { it is LiveToolFragment }?.view; tools != null }
        // The tools item is found by its string, read through the tools view's own context.
        tap(tools!!, tools!!.context.getString(R.string.live_type_pk))
        var sheet: PrileTecInviteTabDialog? = null
        waitFor("the PK sheet") { sheet = room.supportFragmentManager.fragments.filterIsInstance<PrileTecInviteTabDialog>().firstOrNull { it.isResumed }; sheet != null }
        // The invite sheet draws in its dialog's window, so that window's decor view is returned.
        return room to sheet!!.requireDialog().window!!.decorView
    }

    @Test
    fun theHostInvitesARoomOnNow() {
        // Sunrise is hosted without signing in as its host, so the tests stay signed in as
        // Moonlight's host.
        val other = hostLive(server, "Hostb", "Sunrise")
        val (_, sheet) = inviteSheet()
        waitFor("the room on now", sheet) { texts(sheet).containsAll(listOf("Sunrise", "邀请团战")) }
        Screens.shot(sheet, "pk-invite")
        tap(sheet, "邀请团战")
        waitFor("the invitation sent") { ShadowToast.getTextOfLatestToast() == "已发送团战邀请" }
        // The invitation runs from Moonlight's live to Sunrise's and stays pending until it is
        // answered.
        assertEquals(listOf("live-Moonlight", other, "pending"), server.state.pkInvitations.single().let { listOf(it["from_live_uuid"], it["to_live_uuid"], it["status"]) })
    }

    @Test
    fun aRoomInAnotherPlayCannotBeInvited() {
        hostLive(server, "Hostb", "Sunrise")
        // Sunrise is marked as running a hat fight, so it counts as busy in another play.
        server.state.lives.getValue("live-Sunrise")["current_hat_fight_uuid"] = "fight"
        val (_, sheet) = inviteSheet()
        waitFor("the room on now", sheet) { "Sunrise" in texts(sheet) }
        tap(sheet, "邀请团战")
        // Tapping invite must leave the server with no invitation at all.
        assertEquals(emptyList<Any>(), server.state.pkInvitations)
    }

    @Test
    fun aSecondSearchShowsTheRoomsOfItsOwnQuery() {
        hostLive(server, "Hostb", "Sunrise")
        hostLive(server, "Hostc", "Starlight")
        val (_, sheet) = inviteSheet()
        // Tapping the search hint opens the search field.
        tap(sheet, sheet.context.getString(R.string.live_search_edit_hint))
        val query = sheet.findViewById<android.widget.EditText>(R.id.search_edit_view)
        val results = sheet.findViewById<View>(R.id.search_container)
        query.setText("Sunrise")
        // IME_ACTION_SEARCH plays the keyboard's search key on the field.
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor("Sunrise found", results) { "Sunrise" in texts(results) }
        // The query is edited and searched again, without cancelling the first search.
        query.setText("Starlight")
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor("Starlight found", results) { "Starlight" in texts(results) }
        // Sunrise is absent, so the first search's results did not come back over the second's.
        assertTrue(texts(results).toString(), "Sunrise" !in texts(results))
    }

    @Test
    fun theInvitedHostAcceptsAndThePkStarts() {
        val inviter = hostLive(server, "Hostb", "Sunrise")
        val me = signIn(server, "Hosta")
        val mine = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        val room = enter(mine)
        // Hostb invites this room from their phone, once this host's socket is open; the stand-in pushes the invitation.
        waitFor("the room's socket") { LiveRoomRoutes.listening(mine, me) }
        synchronized(server.state) { server.state.invitePk(server.state.lives.getValue(inviter), server.state.lives.getValue(mine)) }
        waitFor("the invitation") {
            // Waits for a dialog that is showing and holds the invitation title, since older
            // dialogs may still be on record.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { "团战邀请" in texts(it) } == true
        }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The message names the inviting room and the 5-minute length.
        assertTrue(texts(dialog).toString(), texts(dialog).contains("「Sunrise」邀请你进行5分钟的团战"))
        tap(dialog, "接受")
        // The room shows the PK: the score bar over both rooms' seats.
        waitFor("the PK in the room", room.window.decorView) {
            room.findViewById<View>(R.id.live_pk_view)?.isShown == true && texts(room.window.decorView).containsAll(listOf("Moonlight", "Sunrise"))
        }
        Screens.shot(room, "pk-room")
        // The inviter's live is side a and the invited live is side b.
        assertEquals(listOf(inviter, mine), server.state.pks.values.single().let { listOf(it["a_live_uuid"], it["b_live_uuid"]) })
    }

    /** Moonlight ([mine]) and Sunrise ([other]) in a PK that began at [start]: 10 s to prepare, 50 s of PK, 60 s to end. */
    private fun pk(mine: String, other: String, start: Long) = synchronized(server.state) {
        // The stage times are epoch milliseconds: preparation runs 0 to 10 s after the start, the
        // PK 10 to 60 s and the end 60 to 120 s.
        server.state.pks["pk-1"] = JSONObject(mapOf(
            "uuid" to "pk-1", "a_live_uuid" to mine, "b_live_uuid" to other, "type" to "normal",
            "stage_time_intervals" to listOf(
                mapOf("start_time" to start, "end_time" to start + 10_000),
                mapOf("start_time" to start + 10_000, "end_time" to start + 60_000),
                mapOf("start_time" to start + 60_000, "end_time" to start + 120_000),
            ),
        ))
        // Both lives point at the same PK, so each room shows the other as its opponent.
        listOf(mine, other).forEach { server.state.lives.getValue(it)["current_pk_uuid"] = "pk-1" }
    }

    @Test
    fun aGiftInThePkMovesTheScoreBar() {
        val other = hostLive(server, "Hostb", "Sunrise")
        val me = signIn(server, "Viewer")
        stock(server, me, 100)
        val mine = hostLive(server, "Hosta", "Moonlight")
        // Starting 20 s back puts now in the PK stage, which runs 10 to 60 s.
        pk(mine, other, System.currentTimeMillis() - 20_000)
        val room = enter(mine)
        waitFor("the PK bar") { room.findViewById<View>(R.id.live_pk_view)?.isShown == true }
        send(room, mine, me, "Rose", 100)
        val bar = room.findViewById<View>(R.id.pk_progress_layout)
        val host = room.findViewById<View>(R.id.pk_current_presenter_seat_view)
        // After the gift, this room shows 10 against the opponent's 0, and the host's seat carries
        // the same 10.
        waitFor("this room's 10 against 0, the host's 10 on her seat", bar) {
            listOf(R.id.current_number_view, R.id.opponent_number_view).map { bar.findViewById<android.widget.TextView>(it).text.toString() } == listOf("10", "0") &&
                texts(host).containsAll(listOf("Hosta", "10"))
        }
        Screens.shot(room, "pk-scores")
    }

    @Test
    fun aPkAtItsEndShowsItsResult() {
        val other = hostLive(server, "Hostb", "Sunrise")
        val me = signIn(server, "Hosta")
        val mine = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        // Starting 70 s back places now 10 s past the PK stage's 60 s end, in the end stage that
        // runs to 120 s.
        val start = System.currentTimeMillis() - 70_000
        // The PK stage ended a few seconds ago; a fan sent this room 30 during it.
        pk(mine, other, start)
        // The gift is dated 20 s in, inside the PK stage, so its 30 should count in the result.
        server.state.liveRoom.giftsSent += JSONObject(mapOf("live_uuid" to mine, "to_user_uuid" to me, "score" to 30L, "time" to start + 20_000))
        val room = enter(mine)
        var result: View? = null
        waitFor("the PK result") {
            // The result dialog is cast to DialogFragment to reach its dialog's window.
            result = room.supportFragmentManager.fragments.firstOrNull { it is daldetra.DaldeTraDialog && it.isResumed }?.let { (it as androidx.fragment.app.DialogFragment).requireDialog().window!!.decorView }
            result != null
        }
        // The score is matched with contains because the 30 may share a text with other words.
        waitFor("both rooms and the score", result) { texts(result!!).containsAll(listOf("Moonlight", "Sunrise")) && texts(result!!).any { it.contains("30") } }
        Screens.shot(result!!, "pk-result")
    }
}
