/*
 * Robolectric tests of the VIP screen reached from the me tab. openVip taps the tab's VIP entry
 * and builds the screen it starts. openRedeemDialog waits for the "未开通" text before opening the
 * redeem-code dialog. Two tests drive that dialog against the server's redeem codes, then check
 * the user's vip_expire_time and whether the code was consumed. A third test checks that the
 * contact dialog's copy button puts the shown email on the clipboard.
 */
package app.lanravel.real.ui.self

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipTest : MeTestBase() {

    private fun openVip(): FragmentContainerActivity {
        val tab = openMeTab()
        tap(tab, R.id.self_vip_layout)
        return startNext()
    }

    private fun openRedeemDialog(vip: FragmentContainerActivity): View {
        waitForText({ vip.window.decorView }, "未开通")
        tap(vip, R.id.invite_code_view)
        return dialogRoot()
    }

    /** A redeem code the server holds makes the user VIP, once. */
    @Test
    fun redeemCodeGrantsVip() {
        val vip = openVip()
        // Added after the screen opens; it only has to exist by the time the redeem tap sends the
        // code.
        server.state.redeemCodes["REAL-30"] = 30
        screenshot(vip, "vip")
        val dialog = openRedeemDialog(vip)
        dialog.findViewById<TextView>(R.id.edit_text_view).text = "REAL-30"
        screenshot(dialog.rootView, "vip-redeem")
        tap(dialog, vip.getString(R.string.me_redeem))
        waitForText({ vip.window.decorView }, "VIP会员")
        assertTrue(me.getLongValue("vip_expire_time") > System.currentTimeMillis())
        // The server removes the code once it is used, so the same code cannot grant VIP a second
        // time.
        assertNull(server.state.redeemCodes["REAL-30"])
    }

    /** No code cannot be sent, and a code the server does not hold is refused. */
    @Test
    fun emptyAndUnknownCodesAreRefused() {
        val vip = openVip()
        val dialog = openRedeemDialog(vip)
        val done = dialog.findViewById<View>(R.id.done_view)
        dialog.findViewById<TextView>(R.id.edit_text_view).text = "  "
        // Whitespace alone leaves the done button disabled, so nothing can be sent.
        assertFalse(done.isEnabled)

        dialog.findViewById<TextView>(R.id.edit_text_view).text = "NOPE"
        tap(dialog, vip.getString(R.string.me_redeem))
        // The done button showing again marks the refused request as answered; after that, the
        // expiry must still be 0 and the dialog must stay open.
        waitFor("done shown again") { done.takeIf { it.isShown } }
        assertEquals(0L, me.getLongValue("vip_expire_time"))
        assertTrue(dialog.isShown)
    }

    /** The help centre's contact shows the service's email, which its button copies. */
    @Test
    fun contactShowsAndCopiesTheEmail() {
        val vip = openVip()
        tap(vip, R.id.contact_us_view)
        val dialog = dialogRoot()
        val email = vip.getString(R.string.contact_email_value)
        waitForText({ dialog }, email)
        screenshot(dialog.rootView, "vip-contact")
        tap(dialog, vip.getString(R.string.me_copy))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(email, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
