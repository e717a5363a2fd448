package app.lanravel.real.ui.splash

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.account.login.SsoLoginActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the program's start as both users walk it, from the launcher to home
 * and its four tabs, each screen drawn to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartWalkTest : WalkTestBase() {

    /** At home: each tab of the bar shows its screen, the tab's own fragment. */
    private fun walkTabs(home: HomeContainerActivity) {
        for ((label, screen) in listOf("Discover" to "RecommendFragment", "Notify" to "NotifyFragment", "Me" to "SelfFragment", "Live" to "LiveTabFragment")) {
            tap(home, label)
            idleUntil("the $label tab") {
                home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .any { it.javaClass.simpleName == screen && it.isResumed && it.requireView().isShown }
            }
            screenshot(home)
        }
    }

    /** Runs the sign-in screen the code page starts for its result, and hands the result back. */
    private fun signIn(from: Activity): Int {
        val sso = next(SsoLoginActivity::class.java)
        idleUntil("the sign-in result") { sso.isFinishing }
        val result = shadowOf(sso)
        shadowOf(from).receiveResult(started, result.resultCode, result.resultIntent)
        return result.resultCode
    }

    @Test
    fun returningUserGoesFromTheLauncherStraightHome() {
        signIn("Returning")
        LiveFixtures.hostLive(server, "Hosta", "Moonlight")
        launch(SplashContainerActivity::class.java)
        walkTabs(next(HomeContainerActivity::class.java))
    }

    @Test
    fun newUserPassesPrivacyAndReachesLanding() {
        UserSession.instance.logout()
        val splash = launch(SplashContainerActivity::class.java)
        splash.findViewById<View>(R.id.done_view).performClick()
        val landing = next(LandingActivity::class.java)
        assertNotNull(landing.findViewById(R.id.landing_mobile_only_view))
    }

    @Test
    fun smsLoginSignsInWithTheCodeTheServerSent() {
        val mobile = "13800000000"
        val activity = launch(AccountMobileCaptchaActivity::class.java, AccountMobileCaptchaActivity.createIntent(app))
        activity.findViewById<EditText>(R.id.edit_text_view).setText(mobile)
        activity.findViewById<View>(R.id.done_view).performClick()
        idleUntil("the code page") { activity.findViewById<View>(R.id.request_captcha_view) != null }
        screenshot(activity)
        // A wrong code is refused and leaves the user signed out on the code page.
        val wrong = if (server.state.sentSmsCodes[mobile] == "000000") "111111" else "000000"
        activity.findViewById<EditText>(R.id.edit_text_view).setText(wrong)
        assertEquals(Activity.RESULT_CANCELED, signIn(activity))
        assertTrue(!UserSession.instance.isLoggedIn() && !activity.isFinishing)
        activity.findViewById<EditText>(R.id.edit_text_view).setText(server.state.sentSmsCodes.getValue(mobile))
        assertEquals(Activity.RESULT_OK, signIn(activity))
        idleUntil("the code page closing") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserSession.instance.isLoggedIn())
    }
}
