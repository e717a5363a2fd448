package app.lanravel.real.ui.self

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * What the me-tab tests share: the me tab opened in the app's fragment container, shown views
 * found, tapped and drawn to target/me/<name>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class MeTestBase : SocialTestBase() {

    /** Signs in (unless [signedIn]), opens home (kept in [homeController]) and taps its Me tab. */
    fun openMeTab(signedIn: Boolean = false): Activity {
        if (!signedIn) signIn()
        homeController = Robolectric.buildActivity(HomeContainerActivity::class.java).setup()
        val home = homeController.get()
        tap(home.window.decorView, "Me")
        waitFor("the me tab") {
            home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it.javaClass.name == "mine2.SelfFragment" && it.isResumed }
        }
        return home
    }

    /** Taps the shown view [id]. */
    fun tap(activity: Activity, id: Int) {
        shown<View>(activity, id).performClick()
    }

    /** Taps the shown text [text] of [root] (a button before a title). */
    fun tap(root: View, text: String) {
        waitFor("\"$text\" shown") { LiveFixtures.texts(root).takeIf { text in it } }
        LiveFixtures.tap(root, text)
    }

    /** The window of the dialog that shows last. */
    fun dialogRoot(): View = waitFor("a dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }

    fun type(activity: Activity, id: Int, text: String) {
        shown<TextView>(activity, id).text = text
    }
}
