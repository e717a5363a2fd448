/*
 * Walks the signed-out ways into the app through WalkTestBase helpers, with native graphics so
 * screenshots draw. The privacy test refuses twice, then expects the splash to finish with privacy
 * still unconfirmed. The phone test types only spaces, then expects a disabled send button and no
 * SMS code recorded after a second of idling. The third-party login test expects a toast and a
 * cancelled result handed back to landing.
 */
package app.lanravel.real.ui.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.account.login.SsoLoginActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.ui.splash.SplashContainerActivity
import app.lanravel.real.ui.splash.WalkTestBase
import app.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import privacy.PrivacyConfirm

/**
 * The ways in and their refusals, as a signed-out user meets them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest : WalkTestBase() {
    /**
     * Logging out before every test stops a session left by an earlier test from skipping the
     * landing screens.
     */
    @Before
    fun signedOut() = UserSession.instance.logout()

    @Test
    fun refusingPrivacyTwiceLeavesTheApp() {
        val splash = launch(SplashContainerActivity::class.java)
        // The first refusal opens the explaining page instead of leaving the app; only the second
        // refusal offers Exit.
        tap(splash, "Disagree")
        // The second page explains; viewing again leads back to the first page.
        shown(splash, "需要同意后才能使用本应用。你可以再次查看，或退出应用。请阅读《服务协议》《隐私政策》")
        screenshot(splash)
        tap(splash, "View again")
        tap(splash, "Disagree")
        tap(splash, "Exit")
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyConfirm.isConfirmed())
    }

    @Test
    fun aBlankNumberCannotAskForACode() {
        // Privacy is confirmed up front, so this test starts past the consent step that the first
        // test walks.
        PrivacyConfirm.confirmPrivacy()
        val landing = launch(LandingActivity::class.java)
        tap(landing, "Log in with phone number")
        tap(landing, "Agree and continue")
        val page = next(AccountMobileCaptchaActivity::class.java)
        // Spaces alone count as blank, so the done button must stay disabled.
        page.findViewById<EditText>(R.id.edit_text_view).setText("   ")
        assertFalse(shown<View>(page, R.id.done_view).isEnabled)
        tap(page, "Get verification code")
        val tapped = System.currentTimeMillis()
        // Nothing signals that no request was sent, so the test idles a full second before
        // checking the server's record of sent codes.
        idleUntil("a request it might send") { System.currentTimeMillis() - tapped > 1000 }
        assertTrue(server.state.sentSmsCodes.isEmpty())
    }

    @Test
    fun weChatLoginReportsWeChatMissing() {
        PrivacyConfirm.confirmPrivacy()
        val landing = launch(LandingActivity::class.java)
        // The privacy box is ticked first, so the third-party button goes on to its login
        // activity.
        tap(landing, R.id.privacy_checkbox)
        tap(landing, "Log in with WeChat")
        val sso = next(SsoLoginActivity::class.java)
        waitForToast("WeChat is not installed")
        // result reads the code the login activity handed back to landing; RESULT_CANCELED means
        // no account came back.
        assertEquals(Activity.RESULT_CANCELED, result(sso, landing))
        assertFalse(UserSession.instance.isLoggedIn())
    }
}
