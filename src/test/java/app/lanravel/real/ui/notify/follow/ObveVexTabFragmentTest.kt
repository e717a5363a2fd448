package app.lanravel.real.ui.notify.follow

import android.os.Bundle
import app.lanravel.real.ui.SocialTestBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pages of the follow lists, as ObveVexTabFragment makes them (its layout gives the pager no
 * height yet, so the pages are opened in the app's fragment container).
 */
@RunWith(RobolectricTestRunner::class)
class ObveVexTabFragmentTest : SocialTestBase() {

    /** The followings page lists the users I follow, the followers page those who follow me. */
    @Test
    fun followPagesListFollowingsAndFollowers() {
        signIn()
        val lin = addUser("Lin Yue")
        val wen = addUser("Wen Qi")
        server.state.follows += me.getString("uuid") to lin.getString("uuid")
        server.state.follows += wen.getString("uuid") to me.getString("uuid")
        val followings = openInContainer(ObveVexPageFragment::class.java, Bundle().apply { putString("bundle_type", "user_followings") })
        waitForListItem({ followings.window.decorView }, "Lin Yue")
        val followers = openInContainer(ObveVexPageFragment::class.java, Bundle().apply { putString("bundle_type", "user_followers") })
        waitForListItem({ followers.window.decorView }, "Wen Qi")
    }
}
