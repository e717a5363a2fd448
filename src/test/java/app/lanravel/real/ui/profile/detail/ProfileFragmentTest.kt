/*
 * Robolectric tests of the user profile that a users/<uuid> deep link opens in a
 * FragmentContainerActivity. Each test seeds server.state with the things the page loads: the
 * user, a live, secret info, unlock requests, badges and received gifts. It then opens the link
 * through openByLink and waits for the loaded text. After that it presses a button and checks
 * server.state, the next started activity, the latest toast or the latest dialog.
 */
package app.lanravel.real.ui.profile.detail

import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileFragmentTest : SocialTestBase() {

    /**
     * The uuid goes into the link path as given; the unknown-user test passes one that matches no
     * seeded user.
     */
    private fun openByLink(uuid: String) = openLink<FragmentContainerActivity>("tiantongreal://users/$uuid")

    /**
     * The deep link users/<id> opens the profile with what it loads: the user, the live she is in,
     * her private info (unlocked for me), her badge and gift wall; its follow button follows and
     * unfollows.
     */
    @Test
    fun deepLinkOpensProfileThatFollowsAndUnfollows() {
        signIn()
        val lin = addUser("Lin Yue")
        val uuid = lin.getString("uuid")
        // Puts the user in a live, so the page shows the live-now label that is waited for below.
        LiveFixtures.hostLive(server, "Lin Yue", "Moonlight", uuid)
        // Secret info is keyed by her uuid. Her hobby text appearing below relies on the accepted
        // "secret" unlock u1 from me to her.
        server.state.secrets[uuid] = JSONObject(mapOf("uuid" to "s1", "special_hobby" to "rock climbing", "house" to 1))
        server.state.unlockRequests["u1"] = JSONObject(mapOf("uuid" to "u1", "user_uuid" to me["uuid"], "to_user_uuid" to uuid,
            "target" to "secret", "status" to "accepted"))
        server.state.badges += JSONObject(mapOf("uuid" to "b1", "series" to "rich", "level" to 1, "name" to "Bronze Patron", "score" to 0))
        val page = openByLink(uuid)
        waitForText({ page.window.decorView }, "rock climbing")
        waitForText({ page.window.decorView }, app.getString(R.string.chat_live_now))
        screenshot(page, "profile")
        // A large offset brings the lower part of the page into view for the screenshot. Scrolling
        // back to the top then puts the follow button in reach.
        page.findViewById<View>(R.id.scroll_view).scrollTo(0, 10_000)
        screenshot(page, "profile-scrolled")
        page.findViewById<View>(R.id.scroll_view).scrollTo(0, 0)

        val button = shown<View>(page, R.id.following_view)
        button.performClick()
        // The pair (me, her) in follows means the first click stored the follow.
        waitFor("follow stored") { (me.getString("uuid") to uuid).takeIf { it in server.state.follows } }
        // The second click waits until the button is enabled again after the first request.
        waitFor("button enabled") { button.isEnabled.takeIf { it } }
        button.performClick()
        // Only one follow existed, so an empty follows set means the unfollow removed it.
        waitFor("unfollow stored") { server.state.follows.isEmpty().takeIf { it } }
    }

    /** Its message button opens the chat with a user whose chat I unlocked. */
    @Test
    fun messageButtonOpensTheChat() {
        signIn()
        val lin = addUser("Lin Yue")
        // This unlock has target "chat", unlike the "secret" unlock in the first test. It is what
        // lets the message button open the chat.
        server.state.unlockRequests["u1"] = JSONObject(mapOf("uuid" to "u1", "user_uuid" to me["uuid"], "to_user_uuid" to lin["uuid"],
            "target" to "chat", "status" to "accepted"))
        val page = openByLink(lin.getString("uuid"))
        waitForText({ page.window.decorView }, "Lin Yue")
        shown<View>(page, R.id.bottom_message_view).performClick()
        // The started Intent is read from the application's shadow, and only its component class
        // name is checked.
        val chat = waitFor("the chat") { shadowOf(app).nextStartedActivity }
        assertEquals(MessageDetailActivity::class.java.name, chat.component!!.className)
    }

    /** A user the server does not know: its message shows as a toast, and no follower count. */
    @Test
    fun unknownUserShowsTheServersMessage() {
        signIn()
        val page = openByLink("no-such-user")
        waitFor("toast") { ShadowToast.getTextOfLatestToast() }
        // The exact toast text is the server's message for a user it does not know.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
        // No follower count is shown for the unknown user.
        assertFalse(page.findViewById<View>(R.id.following_count_view).isShown)
        screenshot(page, "profile-unknown")
        // Nothing was followed while the page failed to load.
        assertTrue(server.state.follows.isEmpty())
    }

    /** Her gift wall, from her profile, shows the gifts she received, lit with their count. */
    @Test
    fun giftWallShowsTheGiftsReceived() {
        signIn()
        val lin = addUser("Lin Yue")
        server.state.liveGifts += JSONObject(mapOf("uuid" to "rose", "name" to "Rose", "price" to 10))
        // One record of quantity 3 of the "rose" gift, from me to her, which the wall should show
        // as "x3".
        server.state.receivedGifts += JSONObject(mapOf("user_uuid" to me["uuid"], "to_user_uuid" to lin["uuid"], "gift_uuid" to "rose", "quantity" to 3))
        val page = openByLink(lin.getString("uuid"))
        page.findViewById<View>(R.id.scroll_view).scrollTo(0, 10_000)
        // The label counts one gift lit out of the one gift listed. It sits low on the page, hence
        // the scroll first.
        waitForText({ page.window.decorView }, "已点亮1/1")
        LiveFixtures.tap(page.window.decorView, "已点亮1/1")
        // The wall is the latest dialog, taken only once it is showing. Its decor view is what the
        // text waits search.
        val wall = waitFor("the gift wall") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        waitForText({ wall }, "Rose")
        waitForText({ wall }, "x3")
        screenshot(wall, "gift-wall")
    }
}
