/*
 * Tests my decorations page, reached through its deep link after signing in. Before the page
 * opens, owned records of a frame and a mount are seeded, each expiring three days out. worn reads
 * the uuids in the "decorations" array of my server-side user object, so each test checks what the
 * server holds as worn rather than only what the screen shows. One test wears and takes off the
 * frame through its dialog, whose expiry line must match the record's expire_time to the minute,
 * then wears and previews the mount. Another test checks that every tab lists its own kind. A
 * third checks that a record expiring after the list loads is refused with a toast and nothing
 * worn.
 */
package app.lanravel.real.ui.decoration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.FragmentActivity
import app.lanravel.real.R
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.decoration.DecorationFixtures.decoration
import app.lanravel.real.ui.decoration.DecorationFixtures.own
import app.lanravel.real.ui.self.MeTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelfDecorationTest : MeTestBase() {

    /**
     * Each array element is read as a map with a "uuid" key; a missing array gives an empty list.
     */
    private fun worn(): List<String> = me.getJSONArray("decorations")?.map { (it as Map<*, *>)["uuid"] as String }.orEmpty()

    /** My decorations, from their deep link, with a frame and a mount owned. */
    private fun openDecorations(): Activity {
        signIn()
        // The avatar is set on the server's user object before the page opens, so the page's load
        // carries it.
        me["avatar_uuid"] = "img-me"
        val uuid = me.getString("uuid")
        own(server.state, uuid, decoration(server.state, "frame-gold", "avatar_widget", "金色头像框").getString("uuid"))
        own(server.state, uuid, decoration(server.state, "mount-car", "mount", "跑车").getString("uuid"))
        // DeepLinkActivity handles the link, and startNext builds the activity it starts.
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://user_decorations"))).setup()
        val page = startNext<FragmentActivity>()
        waitForText({ page.window.decorView }, "金色头像框")
        return page
    }

    /** A frame is worn (its dialog shows its expiry date) and taken off through its dialog; a mount is worn and previewed. */
    @Test
    fun wearsAndTakesOffDecorations() {
        val page = openDecorations()
        screenshot(page, "decorations")
        tap(page.window.decorView, "金色头像框")
        // The expiry is read back from the record instead of recomputed, since own stamped it from
        // the clock when it ran.
        val expiry = server.state.decorationRecords.first { it["decoration_uuid"] == "frame-gold" }.getLongValue("expire_time")
        // The pattern must match the dialog's date format down to the minute, including its
        // literal year, month and day characters.
        waitForText({ dialogRoot() }, SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(expiry)))
        screenshot(dialogRoot().rootView, "decoration-using")
        tap(dialogRoot(), "立即装备")
        // The wear is confirmed on the server state first, then by the in-use label on the list.
        waitFor("frame worn") { worn().takeIf { "frame-gold" in it } }
        waitForText({ page.window.decorView }, page.getString(R.string.me_decoration_in_use))
        tap(page.window.decorView, "金色头像框")
        tap(dialogRoot(), "取消装备")
        // Taking the frame off must leave nothing worn, since the mount has not been worn yet.
        waitFor("frame taken off") { worn().takeIf { it.isEmpty() } }

        // The mount tab is opened before its item can be tapped.
        tap(page.window.decorView, "座驾")
        tap(page.window.decorView, "跑车")
        tap(dialogRoot(), "立即装备")
        waitFor("mount worn") { worn().takeIf { "mount-car" in it } }
        waitForText({ page.window.decorView }, "有效期剩余")
        screenshot(page, "decorations-mount")
        // The preview opens a dialog, so it is captured through dialogRoot and not as an activity.
        tap(page, R.id.preview_view)
        screenshot(dialogRoot().rootView, "decoration-preview")
    }

    /** Each of the seven tabs lists the records of its own kind. */
    @Test
    fun eachTabListsItsOwnKind() {
        val page = openDecorations()
        // Five more kinds, each pairing a tab label with its type string. Together with the frame
        // and mount tabs that makes seven tabs. The type also serves as the decoration uuid, so
        // each of the five is distinct.
        val kinds = listOf("进场特效" to "appearance_effect", "双人座驾" to "user_guard_mount", "声波" to "sound_wave", "语聊气泡" to "text_bubble", "沙发" to "sofa")
        // These records are added after the page opened, so each tab must fetch when selected to
        // show its item.
        for ((tab, type) in kinds) own(server.state, me.getString("uuid"), decoration(server.state, type, type, "$tab-1").getString("uuid"))
        for ((tab, _) in kinds) {
            tap(page.window.decorView, tab)
            waitForText({ page.window.decorView }, "$tab-1")
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the pager settles on the last tab
        screenshot(page, "decorations-sofa")
        // The sofa item opens the same wear dialog as the others.
        tap(page.window.decorView, "沙发-1")
        waitForText({ dialogRoot() }, "立即装备")
        screenshot(dialogRoot().rootView, "decoration-sofa-using")
    }

    /** A decoration that expired while the list was open cannot be worn. */
    @Test
    fun expiredDecorationIsRefused() {
        val page = openDecorations()
        // Every record is made to expire one millisecond ago, after the list loaded them as valid,
        // so only the wear request can refuse.
        server.state.decorationRecords.forEach { it["expire_time"] = System.currentTimeMillis() - 1 }
        tap(page.window.decorView, "金色头像框")
        tap(dialogRoot(), "立即装备")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "装扮未拥有或已过期" } }
        // After the refusal toast, the server holds nothing as worn.
        assertTrue(worn().isEmpty())
    }
}
