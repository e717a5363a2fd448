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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The host invites another room on now to a PK from the room's tools. */
@RunWith(RobolectricTestRunner::class)
class PkInviteTest {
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
        tools!!.findViewById<View>(R.id.pk_layout).performClick()
        var sheet: PrileTecInviteTabDialog? = null
        waitFor("the PK sheet") { sheet = room.supportFragmentManager.fragments.filterIsInstance<PrileTecInviteTabDialog>().firstOrNull { it.isResumed }; sheet != null }
        return room to sheet!!.requireDialog().window!!.decorView
    }

    @Test
    fun theHostInvitesARoomOnNow() {
        val other = hostLive(server, "Hostb", "Sunrise")
        val (_, sheet) = inviteSheet()
        waitFor("the room on now", sheet) { texts(sheet).containsAll(listOf("Sunrise", "邀请团战")) }
        Screens.shot(sheet, "pk-invite")
        tap(sheet, "邀请团战")
        waitFor("the invitation sent") { ShadowToast.getTextOfLatestToast() == "已发送团战邀请" }
        assertEquals(listOf("live-Moonlight", other, "pending"), server.state.pkInvitations.single().let { listOf(it["from_live_uuid"], it["to_live_uuid"], it["status"]) })
    }

    @Test
    fun aRoomInAnotherPlayCannotBeInvited() {
        hostLive(server, "Hostb", "Sunrise")
        server.state.lives.getValue("live-Sunrise")["current_hat_fight_uuid"] = "fight"
        val (_, sheet) = inviteSheet()
        waitFor("the room on now", sheet) { "Sunrise" in texts(sheet) }
        tap(sheet, "邀请团战")
        assertEquals(emptyList<Any>(), server.state.pkInvitations)
    }
}
