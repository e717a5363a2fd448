package app.lanravel.real.ui.notify.follow

import app.lanravel.real.R
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.lanravel.real.ui.notify.NotifyFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObveVexTabFragmentTest : SocialTestBase() {

    /** The notify tab's follows entry lists those who follow me (first tab) and, on its following tab, the users I follow. */
    @Test
    fun followPagesListFollowingsAndFollowers() {
        signIn()
        val lin = addUser("Lin Yue")
        val wen = addUser("Wen Qi")
        // Each follows entry is a (follower, followed) pair of uuids. This one is me following the
        // first user, who must show on the followings tab.
        server.state.follows += me.getString("uuid") to lin.getString("uuid")
        // The reverse pair, the second user following me, is what the first tab lists.
        server.state.follows += wen.getString("uuid") to me.getString("uuid")
        val home = openHomeTab("Notify", NotifyFragment::class.java)
        LiveFixtures.tap(home.window.decorView, app.getString(R.string.notify_follow))
        // startNext picks up the FragmentContainerActivity that the tap on the follows entry
        // started.
        val follows = startNext<FragmentContainerActivity>()
        waitForText({ follows.window.decorView }, "Wen Qi")
        screenshot(follows, "followers")
        LiveFixtures.tap(follows.window.decorView, app.getString(R.string.notify_followings))
        waitForText({ follows.window.decorView }, "Lin Yue")
        screenshot(follows, "followings")
    }
}
