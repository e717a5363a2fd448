/*
 * Robolectric walks through the settings screens using WalkTestBase's helpers. settings() signs
 * in, opens home and switches to the me tab before opening the settings container. Each test
 * follows one path: a privacy or push switch, the bound phone, account cancellation, the cache,
 * log out, the theme or the about page. Each test checks both the screens and the server state or
 * app state. An @After hook puts night mode back to following the system, so later tests start in
 * day mode.
 */
package app.lanravel.real.ui.setting

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.session.UserSession
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatDelegate
import app.config.CacheDirectories
import app.config.UrlConfig
import app.lanravel.real.App
import app.lanravel.real.ui.web.SimpleWebViewActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Settings, as reached from the me tab's settings entry, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : WalkTestBase() {

    /** Home's me tab, then its settings entry. */
    private fun settings(): Activity {
        signIn()
        val home = home()
        tap(home, "Me")
        tap(home, R.id.setting_view)
        return next(FragmentContainerActivity::class.java)
    }

    @Test
    fun personalRecommendationsTurnedOffAreKeptByTheServer() {
        tap(settings(), "About")
        tap(next(FragmentContainerActivity::class.java), "Personal privacy")
        val privacy = next(FragmentContainerActivity::class.java)
        val switch = privacy.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.personal_privacy_switch_view)
        // Waits until the switch is enabled and on, which is the state the loaded settings give
        // it, so the tap below turns it off.
        idleUntil("the user's settings") { switch.isEnabled && switch.isChecked }
        tap(privacy, "Personalised recommendations")
        // Leaves the page, then polls the server until the flag reads false.
        back(privacy)
        val settings = { server.state.userSettings.getValue(me.getString("uuid")) }
        idleUntil("the settings saved") { settings()["personalize_recommendation"] == false }
        // An untouched flag stays true, so only the tapped setting changed.
        assertEquals(true, settings()["push_switch_for_follow"])
    }

    @Test
    fun pushForNewFollowersTurnedOffIsKeptByTheServer() {
        tap(settings(), "Notifications")
        val push = next(FragmentContainerActivity::class.java)
        val switch = shown<com.google.android.material.materialswitch.MaterialSwitch>(push, R.id.user_follower_switch_view)
        idleUntil("the user's settings") { switch.isEnabled && switch.isChecked }
        tap(push, R.id.user_follower_switch_view)
        back(push)
        val settings = { server.state.userSettings.getValue(me.getString("uuid")) }
        idleUntil("the settings saved") { settings()["push_switch_for_follow"] == false }
        assertEquals(true, settings()["push_switch_for_message"])
    }

    /** The bound phone changed: the current number verified by its code, then the new one's code. */
    @Test
    fun theBoundPhoneIsChangedOnceTheCurrentOneIsVerified() {
        tap(settings(), "Account and security")
        val account = next(FragmentContainerActivity::class.java)
        shown(account, "未绑定")
        screenshot(account)
        // Tapping the bound number asks for confirmation, answered with OK, before the change
        // screen opens.
        tap(account, "13800000000")
        tap(account, "OK")
        val change = next(AccountMobileCaptchaActivity::class.java)
        // Two rounds on one screen: first the current number and its code, then the new number and
        // its code, with each code read from what the server recorded as sent.
        for ((title, mobile) in listOf("Verify your phone number" to "13800000000", "Change your phone number" to "13900001111")) {
            shown(change, title)
            shown<EditText>(change, R.id.edit_text_view).setText(mobile)
            tap(change, "Get verification code")
            // The code field is found through the request button's parent, because the screen also
            // has an edit_text_view for the number.
            val captcha = shown<View>(change, R.id.request_captcha_view).parent as View
            screenshot(change)
            captcha.findViewById<EditText>(R.id.edit_text_view).setText(server.state.sentSmsCodes.getValue(mobile))
        }
        assertEquals(Activity.RESULT_OK, result(change, account))
        shown(account, "13900001111")
        assertEquals("13900001111", me["mobile"])
    }

    @Test
    fun cancellingTheAccountSignsOutToLanding() {
        tap(settings(), "Account and security")
        tap(next(FragmentContainerActivity::class.java), "Cancel account")
        val cancel = next(FragmentContainerActivity::class.java)
        // Nothing is sent until the agreement is ticked.
        tap(cancel, R.id.done_view)
        // The first done tap, with the agreement unticked, only raises this toast.
        waitForToast("请同意并勾选注销协议")
        tap(cancel, R.id.privacy_view)
        tap(cancel, R.id.done_view)
        next(LandingActivity::class.java)
        assertFalse(UserSession.instance.isLoggedIn())
        // The user record must be removed from the server's users, not just signed out locally.
        assertFalse(me.getString("uuid") in server.state.users)
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        // 4096 bytes written to the gift cache are expected to show as "4 KB"; after clearing, the
        // size must show "0 B" and the file must be gone.
        java.io.File(CacheDirectories.ExternalCache.GiftCache.getGiftDir(), "gift.pag").writeBytes(ByteArray(4096))
        val settings = settings()
        shown(settings, "4 KB")
        tap(settings, "Clear cache")
        shown(settings, "0 B")
        assertFalse(java.io.File(CacheDirectories.ExternalCache.GiftCache.getGiftDir(), "gift.pag").exists())
    }

    @Test
    fun loggingOutEndsTheSessionAndOpensLanding() {
        val settings = settings()
        tap(settings, "Log out")
        shown(settings, "Confirm")
        screenshot(settings)
        shown(settings, "Are you sure you want to log out?")
        tap(settings, "Confirm")
        next(LandingActivity::class.java)
        assertFalse(UserSession.instance.isLoggedIn())
        // Logging out must leave no session on the server.
        assertTrue(server.state.sessions.isEmpty())
    }

    @Test
    fun nightModeChosenOnTheThemeSheet() {
        val settings = settings()
        tap(settings, "Theme")
        shown(settings, "Dark")
        screenshot(settings)
        // Clicked at once rather than touched: the new mode recreates the open activities, which
        // Robolectric cannot do from inside a looper task (it recreates them over and over).
        shown(settings, "Dark").performClick()
        // The mode is read straight after the click, before any idling.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, App.getDefaultNightMode())
        idleUntil("the theme shown") {
            App.getResumeActivity()?.findViewById<android.widget.TextView>(R.id.theme_value_view)?.text == "Dark"
        }
    }

    /**
     * Runs after every test, so a test that switches to night mode does not leave it set for the
     * next one.
     */
    @After
    fun dayMode() = App.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun aboutShowsTheVersionAndOpensTheTerms() {
        tap(settings(), "About")
        val about = next(FragmentContainerActivity::class.java)
        // The version text is fixed here and must match what the about page shows.
        shown(about, "V1.32.00")
        tap(about, "Terms of service")
        val page = next(SimpleWebViewActivity::class.java)
        // The page takes the screen below its bar.
        val container = shown<android.view.ViewGroup>(page, R.id.webview_container)
        assertTrue(container.height > page.window.decorView.height / 2)
        val web = container.getChildAt(0) as android.webkit.WebView
        // The terms page must load the URL from UrlConfig into the container's first child, a
        // WebView.
        assertEquals(UrlConfig.URL_LEGAL_TERMS_SERVICE, shadowOf(web).lastLoadedUrl)
    }
}
