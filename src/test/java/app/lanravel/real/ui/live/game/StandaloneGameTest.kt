/*
 * Robolectric tests that open a game inside a live room by handing a games/<uuid> URI to
 * DeepLinkRouter. Each test first adds a game record to the server's liveRoom.games through
 * game(). openGame then signs in, enters a room and waits for a resumed BelmeNexStandaloneDialog.
 * The two tests differ only in the record's sud_mg_id: with one the dialog's container ends up
 * holding the game's view, and with the other the dialog shows the unsupported-game text.
 */
package app.lanravel.real.ui.live.game

import android.net.Uri
import android.view.ViewGroup
import app.lanravel.real.R
import app.lanravel.real.belmenex.dialog.BelmeNexStandaloneDialog
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.livehome.Screens
import app.session.DeepLinkRouter
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/**
 * A game opened by its link (`games/<id>`) inside a room: the game's details, the vendor's login,
 * then the game engine (a stand-in) in the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class StandaloneGameTest {
    /**
     * A new server is started for each test, because JUnit builds a new instance of the class per
     * test method.
     */
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /**
     * Appends the record while holding the server-state lock. Every field but uuid and sud_mg_id
     * is the same for both tests.
     */
    private fun game(uuid: String, mgId: String) = synchronized(server.state) {
        server.state.liveRoom.games += JSONObject(mapOf(
            "uuid" to uuid, "vendor" to "sud", "context" to "global", "name" to "Rich man", "sud_mg_id" to mgId,
        ))
    }

    /** In a room, follows the link to game [uuid] and waits for its dialog. */
    private fun openGame(uuid: String): BelmeNexStandaloneDialog {
        // Names the user registered under that mobile "Viewer" before signIn, which is called with
        // that same name.
        server.state.userByMobile("13800000000")["name"] = "Viewer"
        signIn(server, "Viewer")
        val room = enter(hostLive(server, "Hosta", "Moonlight"))
        // The room activity is the context for routing, so the dialog lands in the room's fragment
        // manager.
        DeepLinkRouter.handleDeepLink(room, Uri.parse("tiantongreal://games/$uuid"))
        var dialog: BelmeNexStandaloneDialog? = null
        // The predicate stores what it finds in dialog, so the fragment it saw is the one
        // returned. isResumed skips a dialog that is not yet fully started.
        waitFor("the game dialog") {
            dialog = room.supportFragmentManager.fragments.filterIsInstance<BelmeNexStandaloneDialog>().firstOrNull { it.isResumed }
            dialog != null
        }
        // Once waitFor has returned after its predicate held, dialog is non-null.
        return dialog!!
    }

    @Test
    fun theGameLinkInARoomStartsTheGame() {
        game("rich-man", "1704460412809043970")
        val dialog = openGame("rich-man")
        val container = dialog.requireView().findViewById<ViewGroup>(R.id.container)
        // The game's view counts as started when the container holds exactly one child and is on
        // screen.
        waitFor("the game's view", dialog.requireView()) { container.childCount == 1 && container.isShown }
        Screens.shot(dialog.requireDialog().window!!.decorView, "game-standalone")
    }

    @Test
    fun aGameThisAppCannotRunSaysSo() {
        game("other", "42")
        val dialog = openGame("other")
        val unsupported = app.getString(R.string.sud_unsupported_game)
        waitFor("the refusal", dialog.requireView()) { unsupported in texts(dialog.requireView()) }
    }
}
