package app.lanravel.real.ui.self

import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveGuildTest : MeTestBase() {

    /** A guild streamer's me tab shows the guild entry; its page shows the guild. */
    private fun openGuild(): FragmentContainerActivity {
        signIn()
        me["live_guild_name"] = "星光公会"
        val tab = openMeTab(signedIn = true)
        tap(tab, R.id.live_guild_layout)
        val guild = startNext<FragmentContainerActivity>()
        waitForText({ guild.window.decorView }, "星光公会")
        return guild
    }

    @Test
    fun streamerQuitsTheGuild() {
        val guild = openGuild()
        screenshot(guild, "guild")
        tap(guild, R.id.quit_view)
        tap(dialogRoot(), guild.getString(R.string.ok))
        waitFor("page closed") { guild.isFinishing.takeIf { it } }
        assertNull(me["live_guild_name"])
    }

    /** A quit the server refuses (the user already left elsewhere) is told and the page stays. */
    @Test
    fun refusedQuitIsToldAndThePageStays() {
        val guild = openGuild()
        me.remove("live_guild_name")
        tap(guild, R.id.quit_view)
        tap(dialogRoot(), guild.getString(R.string.ok))
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "你不在任何公会中" } }
        assertFalse(guild.isFinishing)
    }
}
