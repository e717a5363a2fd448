package app.lanravel.real.ui.profile.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.base.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest : SocialTestBase() {

    private fun openByLink(uuid: String): FragmentContainerActivity {
        Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://users/$uuid"))).setup()
        return startNext()
    }

    /** The deep link users/<id> opens the profile with the user's name; its follow button follows and unfollows. */
    @Test
    fun deepLinkOpensProfileThatFollowsAndUnfollows() {
        signIn()
        val lin = addUser("Lin Yue")
        val page = openByLink(lin.getString("uuid"))
        waitForText({ page.window.decorView }, "Lin Yue")

        val button = page.findViewById<View>(R.id.following_view)
        button.performClick()
        waitFor("follow stored") { (me.getString("uuid") to lin.getString("uuid")).takeIf { it in server.state.follows } }
        waitFor("button enabled") { button.isEnabled.takeIf { it } }
        button.performClick()
        waitFor("unfollow stored") { server.state.follows.isEmpty().takeIf { it } }
    }

    /** A user the server does not know: its message shows as a toast. */
    @Test
    fun unknownUserShowsTheServersMessage() {
        signIn()
        openByLink("no-such-user")
        waitFor("toast") { ShadowToast.getTextOfLatestToast() }
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.follows.isEmpty())
    }
}
