package app.lanravel.real.ui.base

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.lanravel.real.push.BrinoNorActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.notify.NotifyFragment
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import vip.VipFragment
import wallet.WalletTabFragment

/**
 * The app's links (scheme tiantongreal) and the push entries that carry them, for a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest : WalkTestBase() {

    private fun follow(link: String) =
        launch(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, DeepLinkActivity::class.java))

    /** The activity the link opened shows a resumed, shown [type] (home shows it in its tab host). */
    private fun <A : android.app.Activity> opens(activity: Class<A>, type: Class<out Fragment>) {
        val screen = next(activity) as androidx.fragment.app.FragmentActivity
        idleUntil("${type.simpleName} shown") {
            val fragments = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            fragments.any { type.isInstance(it) && it.isResumed && it.requireView().isShown }
        }
        screenshot(screen)
    }

    @Test
    fun aPushEntryOpensItsLinkOnHomesTab() {
        signIn()
        launch(BrinoNorActivity::class.java, Intent(app, BrinoNorActivity::class.java)
            .putExtra("message", """{"action":"tiantongreal://notifications"}"""))
        next(DeepLinkActivity::class.java)
        opens(HomeContainerActivity::class.java, NotifyFragment::class.java)
    }

    /** A push entry that carries no message closes instead of staying on screen blank. */
    @Test
    fun aPushEntryWithoutAMessageCloses() {
        val entry = Robolectric.buildActivity(BrinoNorActivity::class.java, Intent(app, BrinoNorActivity::class.java)).setup().get()
        assertTrue(entry.isFinishing)
    }

    @Test
    fun linksOpenAProfileTheWalletAndVip() {
        signIn()
        val other = addUser("Hosta").getString("uuid")
        follow("tiantongreal://users/$other")
        opens(FragmentContainerActivity::class.java, ProfileFragment::class.java)
        follow("tiantongreal://wallets")
        opens(FragmentContainerActivity::class.java, WalletTabFragment::class.java)
        follow("tiantongreal://user_vip")
        opens(FragmentContainerActivity::class.java, VipFragment::class.java)
    }

    /** The followings link opens the follows screen on its Following tab, with the user I follow. */
    @Test
    fun theFollowingsLinkOpensTheFollowingTab() {
        signIn()
        server.state.follows += me.getString("uuid") to addUser("Lin Yue").getString("uuid")
        follow("tiantongreal://user_followings")
        val follows = next(FragmentContainerActivity::class.java)
        shown(follows, "Lin Yue")
        screenshot(follows)
    }
}
