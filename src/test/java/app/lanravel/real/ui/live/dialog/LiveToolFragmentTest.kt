/*
 * Exercises the room's tool sheet, LiveToolFragment, as a viewer and as the host. Each test signs
 * in and creates the live, with the signed-in user as host wherever host tools are tested. It then
 * enters the room and opens the sheet through openTools. Next it taps entries and waits, either on
 * dialog views or on server.state read under its lock. shown finds each opened sheet or dialog by
 * its fragment type and returns the single attached instance that has a view. The @After hook
 * closes the live LiveService holds, so no room carries over into the next test.
 */
package app.lanravel.real.ui.live.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.lanravel.real.R
import app.config.ServiceConfigStore
import app.lanravel.real.belmenex.prop.richman.BelmeNexRichManPropPanelFragment
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.solvivex.LiveBackgroundMusicDialog
import com.alibaba.fastjson.JSONObject
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.StandInServer
import tasks.userflow.WorkerManager

/**
 * The room's tool sheet (the control bar's tools): the games the live can play, started by the
 * host, the host switching the live to a radio, and the host's admins, added from the seats and
 * removed, and a seated host clearing their seat value and playing background music.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveToolFragmentTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /**
     * Waits until a fragment of type D has a view, then returns it. single() fails if two are
     * attached, for example a sheet opened twice.
     */
    private inline fun <reified D : DialogFragment> shown(activity: FragmentActivity): D {
        waitFor("the ${D::class.simpleName}") { activity.supportFragmentManager.fragments.any { it is D && it.view != null } }
        return activity.supportFragmentManager.fragments.filterIsInstance<D>().single()
    }

    /**
     * The tool button is awaited because it may be hidden until the room loads. Each opened sheet
     * is screenshotted under the name "tools".
     */
    private fun openTools(activity: FragmentActivity): LiveToolFragment {
        val tools = activity.findViewById<View>(R.id.tool_view)
        waitFor("the tools entry") { tools.isShown }
        tools.performClick()
        return shown<LiveToolFragment>(activity).also { screenshot(it.requireDialog().window!!, "tools") }
    }

    @Test
    fun viewerSeesTheLivesGameButOnlyTheHostStartsIt() {
        signIn(server, "Viewer")
        // Seeded before the sheet is opened, so the game is among what the sheet lists.
        server.state.liveRoom.games += JSONObject(mapOf("uuid" to "game-1", "name" to "Rich man", "sud_mg_id" to "1704460412809043970"))
        val sheet = openTools(enter(hostLive(server, "Hosta", "Moonlight"))).requireView()
        waitFor("the game", sheet) { "Rich man" in texts(sheet) }
        // A viewer's sheet must lack the admins entry that the host's sheet offers in
        // hostAddsASeatedUserAsAdminAndRemovesThem.
        assertFalse("no admins entry for a viewer", app.getString(R.string.live_room_tool_admin) in texts(sheet))
        tap(sheet, "Rich man")
        // A viewer tapping the game gets the viewer-start error toast instead of starting it.
        assertEquals(app.getString(R.string.live_mode_viewer_start_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hostPicksTheGameAndSendsAPricedPropToThePlayingHost() {
        val me = signIn(server, "Hosta")
        // Worked numbers: 50 keys, and the prop costs 12 through tool_prices, so a successful send
        // leaves 38, the value waited for below.
        server.state.balances[me] = hashMapOf("key" to 50L)
        server.state.liveRoom.games += JSONObject(mapOf(
            "uuid" to "game-1", "vendor" to "sud", "name" to "Rich man", "sud_mg_id" to "1704460412809043970",
            "tool_prices" to listOf(mapOf("id" to "chess_skins_1", "keys" to 12)),
        ))
        // hostUuid makes the signed-in user the live's host, so the sheet offers the host's
        // actions.
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        val activity = enter(live)
        val sheet = openTools(activity).requireView()
        waitFor("the game", sheet) { "Rich man" in texts(sheet) }
        tap(sheet, "Rich man")
        // Starting the game leaves a round record on the server for this live and this game.
        waitFor("the round on") { synchronized(server.state) { server.state.gameRounds.values.any { it["live_uuid"] == live && it["game_uuid"] == "game-1" } } }
        // The room turns to the game: its tools (props) button shows.
        waitFor("the game's props button") { activity.findViewById<View>(R.id.game_prop_view).isShown }
        // The game loads and tells the host is playing: the host's seat says so.
        val playing = app.getString(R.string.live_play_game_state_playing)
        waitFor("the host playing") { playing in texts(activity.window.decorView) }
        screenshot(activity.window, "game-round")
        activity.findViewById<View>(R.id.game_prop_view).performClick()
        val props = shown<BelmeNexRichManPropPanelFragment>(activity).requireView()
        // Both the prop's title and its price of 12 keys, taken from tool_prices, must show in the
        // panel.
        waitFor("the prop at its price", props) { texts(props).containsAll(listOf(app.getString(R.string.sud_rich_man_chess_skins_1_title), "12")) }
        // The playing host is picked (the check mark on the avatar) and Send, whole on screen, pays
        // the prop's keys.
        val send = props.findViewById<View>(R.id.send_view)
        // The host must be shown as playing in the panel, and the checkbox must be shown, which
        // marks the host as the pick.
        waitFor("the host picked", props) { playing in texts(props) && props.findViewById<View>(R.id.checkbox).isShown }
        // Send's visible rect matches its height only once the panel's slide-in has ended; idleFor
        // advances it.
        waitFor("the sheet slid up whole") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Rect().let { send.getGlobalVisibleRect(it) && it.height() == send.height } }
        screenshot(shown<BelmeNexRichManPropPanelFragment>(activity).requireDialog().window!!, "game-props")
        tap(props, app.getString(R.string.give_away))
        // Compared with 38L because the balance map holds Long values; an Int 38 would never be
        // equal.
        waitFor("12 keys paid") { synchronized(server.state) { server.state.balances.getValue(me)["key"] == 38L } }
        // The panel closes after a paid send.
        waitFor("the panel closed") { activity.supportFragmentManager.fragments.none { it is BelmeNexRichManPropPanelFragment } }
    }

    @Test
    fun hostSwitchesTheLiveToRadio() {
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        val activity = enter(live)
        val sheet = openTools(activity).requireView()
        waitFor("the radio switch", sheet) { app.getString(R.string.live_type_radio) in texts(sheet) }
        tap(sheet, app.getString(R.string.live_type_radio))
        // hostLive creates the live as chat_room; the server's record must now say radio.
        waitFor("the live a radio") { synchronized(server.state) { server.state.lives.getValue(live)["type"] == "radio" } }
        // The sheet opened again offers to switch back to a chat room.
        waitFor("the sheet closed") { activity.supportFragmentManager.fragments.none { it is LiveToolFragment } }
        screenshot(activity.window, "radio")
        // A fresh openTools after the close. shown's single() would fail if the old sheet were
        // still attached.
        val again = openTools(activity).requireView()
        waitFor("the chat room switch", again) { app.getString(R.string.live_type_chat_room) in texts(again) }
    }

    @Test
    fun hostAddsASeatedUserAsAdminAndRemovesThem() {
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        val vera = synchronized(server.state) { server.state.userByMobile("13900000009").also { it["name"] = "Vera" }.getString("uuid") }
        // Host on seat 0 and Vera on seat 1, so Vera is a seated user the add dialog can offer.
        server.state.liveSeats[live] = linkedMapOf(me to 0, vera to 1)
        val activity = enter(live)
        val tools = openTools(activity).requireView()
        waitFor("the admins entry", tools) { app.getString(R.string.live_room_tool_admin) in texts(tools) }
        tap(tools, app.getString(R.string.live_room_tool_admin))

        val admins = shown<LiveAdminPageDialog>(activity)
        waitFor("the owner listed", admins.requireView()) { "Hosta" in texts(admins.requireView()) }
        tap(admins.requireView(), app.getString(R.string.live_room_admin_add))
        val add = shown<LiveAdminAddPageDialog>(activity)
        waitFor("Vera on her seat", add.requireView()) { texts(add.requireView()).containsAll(listOf("Vera", "添加")) }
        screenshot(add.requireDialog().window!!, "admin-add")
        tap(add.requireView(), "添加")
        // Two "已添加" labels: one for the owner, and one for Vera once her add button has turned
        // into the same label.
        waitFor("Vera shown added beside the owner", add.requireView()) { texts(add.requireView()).count { it == "已添加" } == 2 }
        // Admins are kept per room uuid, and hostLive names the room "room-" followed by the room
        // name.
        assert(synchronized(server.state) { vera in server.state.liveRoom.admins["room-Moonlight"].orEmpty() })
        // The toolbar's navigation button is its ImageButton child; clicking it returns to the
        // admins list.
        add.requireView().findViewById<MaterialToolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()

        waitFor("Vera among the admins", admins.requireView()) { texts(admins.requireView()).containsAll(listOf("Vera", app.getString(R.string.live_admin_remove))) }
        tap(admins.requireView(), app.getString(R.string.live_admin_remove))
        // The first tap opens a confirmation dialog whose confirm button carries the same remove
        // label.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.live_admin_remove))
        waitFor("Vera no longer admin") { synchronized(server.state) { vera !in server.state.liveRoom.admins["room-Moonlight"].orEmpty() } }
        waitFor("Vera gone from the list", admins.requireView()) { "Vera" !in texts(admins.requireView()) }
    }

    @Test
    fun seatedHostClearsTheSeatValue() {
        val me = signIn(server, "Hosta")
        val live = hostLive(server, "Hosta", "Moonlight", hostUuid = me)
        // A send of score 520 to the host in this live becomes the host's seat value, which the
        // room then shows as 520.
        server.state.liveRoom.giftsSent += JSONObject(mapOf("live_uuid" to live, "to_user_uuid" to me, "score" to 520L, "time" to System.currentTimeMillis()))
        val activity = enter(live)
        val room = activity.window.decorView
        waitFor("the host's seat value", room) { "520" in texts(room) }
        val sheet = openTools(activity).requireView()
        tap(sheet, app.getString(R.string.live_room_tool_seat_value))
        // The seat-value entry asks for confirmation, and its Clear button performs the clearing.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.clear))
        waitFor("the sheet closed") { activity.supportFragmentManager.fragments.none { it is LiveToolFragment } }
        // Passes once no text in the room contains exactly 520.
        waitFor("the seat value cleared", room) { "520" !in texts(room) }
    }

    @Test
    fun seatedHostPlaysMusicAndItsDialogShowsTheTrack() {
        val me = signIn(server, "Hosta")
        // The launcher fetches the server's constants, which let seated users play music.
        WorkerManager.scheduleConstantSync()
        // The wait holds until the synced constants report background music as enabled; the music
        // entry is awaited only after that.
        waitFor("the constants") { ServiceConfigStore.instance.getConstant().liveBgmSettingEnable }
        val activity = enter(hostLive(server, "Hosta", "Moonlight", hostUuid = me))
        // The song the host picks; the app plays its copy in the cache, whose tags this device reads.
        val song = java.io.File(app.cacheDir, "moon.mp3").apply { writeBytes(ByteArray(1024)) }
        // Metadata is keyed by the copy's absolute path, so only a read of that exact path gets
        // these tags.
        val copy = DataSource.toDataSource(java.io.File(app.cacheDir, "live_music").absolutePath)
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_TITLE, "Moon River")
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Audrey")
        // 180000 ms is 3 minutes, so the dialog is expected to show 03:00.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
        val music = app.getString(R.string.live_room_tool_music)
        val sheet = openTools(activity).requireView()
        waitFor("the music tool", sheet) { music in texts(sheet) }
        tap(sheet, music)
        // The music entry starts a document picker for a result. receiveResult hands back the
        // song's file Uri as if the user had picked it.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(song)))
        waitFor("the sheet closed") { activity.supportFragmentManager.fragments.none { it is LiveToolFragment } }
        // While the song plays the room shows its 28dp disc, whole, and a tap on it opens the dialog.
        val disc = activity.findViewById<View>(R.id.music_view)
        waitFor("the music disc") { disc.isShown && Rect().let { disc.getGlobalVisibleRect(it) && it.width() == disc.width && it.height() == disc.height } }
        // 28 dp in pixels is 28 × density, with a 1 px tolerance for rounding.
        assertEquals(28 * app.resources.displayMetrics.density, disc.width.toFloat(), 1f)
        assertEquals(disc.width, disc.height)
        screenshot(activity.window, "music-disc")
        disc.performClick()
        val dialog = shown<LiveBackgroundMusicDialog>(activity)
        waitFor("the track, playing", dialog.requireView()) {
            texts(dialog.requireView()).containsAll(listOf("Moon River", "Audrey", "03:00")) &&
                dialog.requireView().findViewById<View>(R.id.progress_bar).isShown
        }
        screenshot(dialog.requireDialog().window!!, "music")
        // The volume bar starts hidden; the volume icon shows it.
        val volume = dialog.requireView().findViewById<View>(R.id.volume_seekbar)
        assertFalse("the volume bar hidden", volume.isShown)
        dialog.requireView().findViewById<View>(R.id.volume_view).performClick()
        // The height is checked as well, so that the bar must actually be laid out, not only
        // marked visible.
        waitFor("the volume bar") { volume.isShown && volume.height > 0 }
        screenshot(dialog.requireDialog().window!!, "music-volume")
    }
}
