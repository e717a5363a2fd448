/*
 * Robolectric tests of the invite-code page, reached by tapping invite_code_view on the Me tab
 * that MeTestBase opens. One test seeds server.state.inviters, which maps an invitee's uuid to the
 * inviter's uuid. It checks that my code, the invitee count and the invitee list show, and that
 * confirming another user's code in the dialog stores that user as my inviter. The other test
 * confirms an empty code and expects a toast and no change to inviters.
 */
package app.lanravel.real.ui.self

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteFriendTest : MeTestBase() {

    /**
     * When signedIn is false, openMeTab signs in itself; callers that have already signed in pass
     * true so sign-in is not repeated.
     */
    private fun openInvite(signedIn: Boolean = false): FragmentContainerActivity {
        val tab = openMeTab(signedIn)
        tap(tab, R.id.invite_code_view)
        return startNext()
    }

    /** The page lists who entered my code; entering a friend's code makes them my inviter. */
    @Test
    fun showsInviteesAndTakesAnInviteCode() {
        signIn()
        val lin = addUser("Lin Yue")
        // A second added user is recorded as invited by me, so the page counts one invitee.
        server.state.inviters[addUser("Zhou").getString("uuid")] = me.getString("uuid")
        val page = openInvite(signedIn = true)
        waitForText({ page.window.decorView }, me.getString("code"))
        // The count for that single invitee.
        waitForText({ page.window.decorView }, "1人")
        screenshot(page, "invite")
        // The invitees are below the header: the user scrolls down to them.
        (page.findViewById<View>(R.id.recycler_view).parent.parent.parent as NestedScrollView).fullScroll(View.FOCUS_DOWN)
        waitForText({ page.window.decorView }, "Zhou")
        screenshot(page, "invite-list")

        tap(page, R.id.edit_invite_code_view)
        val dialog = dialogRoot()
        // The other user's code is typed straight into the dialog's edit_text.
        dialog.findViewById<TextView>(R.id.edit_text).text = lin.getString("code")
        screenshot(dialog.rootView, "invite-code")
        tap(dialog, page.getString(R.string.confirm))
        // The wait ends once the server maps my uuid to an inviter.
        waitFor("inviter stored") { server.state.inviters[me.getString("uuid")] }
        assertEquals(lin.getString("uuid"), server.state.inviters[me.getString("uuid")])
        // Accepting the code leaves the inviter's vip_expire_time later than the current time.
        assertTrue(lin.getLongValue("vip_expire_time") > System.currentTimeMillis())
    }

    /** Done on an empty code sends nothing and says so. */
    @Test
    fun emptyInviteCodeIsRefused() {
        val page = openInvite()
        tap(page, R.id.edit_invite_code_view)
        tap(dialogRoot(), page.getString(R.string.confirm))
        // Confirming with no code must raise this toast and send nothing, so inviters stays empty.
        assertEquals("请填入邀请码", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.inviters.isEmpty())
    }
}
