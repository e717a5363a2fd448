package app.lanravel.real.ui.splash

import android.app.Activity
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.account.login.SsoLoginActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.ui.account.register.RegisterInfoActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the program's start as both users walk it, from the launcher to home
 * and its four tabs, each screen drawn to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartWalkTest : WalkTestBase() {

    /** At home: each tab of the bar shows its screen, the tab's own fragment, drawn once it shows its content (a text). */
    private fun walkTabs(home: HomeContainerActivity, discover: String, notify: String, me: String, live: String) {
        for ((label, screen, content) in listOf(
            Triple("Discover", "RecommendFragment", discover), Triple("Notify", "NotifyFragment", notify),
            Triple("Me", "SelfFragment", me), Triple("Live", "LiveTabFragment", live),
        )) {
            tap(home, label)
            idleUntil("the $label tab") {
                home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .any { it.javaClass.simpleName == screen && it.isResumed && it.requireView().isShown }
            }
            shown(home, content)
            screenshot(home)
        }
    }

    /** Types [code] on the code page, which signs in through the screen it starts for a result. */
    private fun enterCode(page: AccountMobileCaptchaActivity, code: String): Int {
        page.findViewById<EditText>(R.id.edit_text_view).setText(code)
        return result(next(SsoLoginActivity::class.java), page)
    }

    @Test
    fun returningUserGoesFromTheLauncherStraightHome() {
        signIn("Returning")
        LiveFixtures.hostLive(server, "Hosta", "Moonlight")
        launch(SplashContainerActivity::class.java)
        walkTabs(next(HomeContainerActivity::class.java, "Moonlight"), "Hosta", "No messages yet", "Returning", "Moonlight")
    }

    @Test
    fun newUserGoesFromPrivacyThroughSmsLoginAndRegisterInfoToHome() {
        UserSession.instance.logout()
        val mobile = "13800000000"
        tap(launch(SplashContainerActivity::class.java), "Agree")
        val landing = next(LandingActivity::class.java)
        // One-click login is unavailable here: landing offers the phone number instead.
        assertFalse(landing.findViewById<android.view.View>(R.id.landing_one_step_view).isShown)
        tap(landing, "Log in with phone number")
        tap(landing, "Agree and continue")

        val codePage = next(AccountMobileCaptchaActivity::class.java)
        codePage.findViewById<EditText>(R.id.edit_text_view).setText(mobile)
        tap(codePage, "Get verification code")
        idleUntil("the code sent") { server.state.sentSmsCodes[mobile] != null && codePage.findViewById<android.view.View>(R.id.request_captcha_view)?.isShown == true }
        screenshot(codePage)
        // A wrong code is refused and leaves the user signed out on the code page.
        val wrong = if (server.state.sentSmsCodes[mobile] == "000000") "111111" else "000000"
        assertEquals(Activity.RESULT_CANCELED, enterCode(codePage, wrong))
        assertFalse(UserSession.instance.isLoggedIn() || codePage.isFinishing)
        assertEquals(Activity.RESULT_OK, enterCode(codePage, server.state.sentSmsCodes.getValue(mobile)))
        assertEquals(Activity.RESULT_OK, result(codePage, landing))

        // A new user tells their name and gender before home; next waits for both.
        val info = next(RegisterInfoActivity::class.java)
        assertFalse(info.findViewById<android.view.View>(R.id.next_btn).isEnabled)
        info.findViewById<EditText>(R.id.name_edit_view).setText("Newcomer")
        tap(info, "Male")
        tap(info, "Next")
        assertEquals(Activity.RESULT_OK, result(info, landing))
        assertEquals("Newcomer", server.state.userByMobile(mobile)["name"])
        val noLives = "每晚18点，限时开启"
        walkTabs(next(HomeContainerActivity::class.java, noLives), "Nothing here yet", "No messages yet", "Newcomer", noLives)
        assertTrue(UserSession.instance.isLoggedIn())
    }
}
