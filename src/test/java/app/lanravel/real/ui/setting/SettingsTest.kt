package app.lanravel.real.ui.setting

import android.app.Activity
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.session.UserSession
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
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
        idleUntil("the user's settings") { switch.isEnabled && switch.isChecked }
        tap(privacy, "Personalised recommendations")
        back(privacy)
        val settings = { server.state.userSettings.getValue(me.getString("uuid")) }
        idleUntil("the settings saved") { settings()["personalize_recommendation"] == false }
        assertEquals(true, settings()["push_switch_for_follow"])
    }

    @Test
    fun accountSettingsShowTheAccountsSignInMethods() {
        tap(settings(), "Account and security")
        val account = next(FragmentContainerActivity::class.java)
        waitForText({ account.window.decorView }, "13800000000")
        waitForText({ account.window.decorView }, "未绑定")
        screenshot(account)
    }

    @Test
    fun cancellingTheAccountSignsOutToLanding() {
        tap(settings(), "Account and security")
        tap(next(FragmentContainerActivity::class.java), "Cancel account")
        val cancel = next(FragmentContainerActivity::class.java)
        // Nothing is sent until the agreement is ticked.
        tap(cancel, R.id.done_view)
        waitForToast("请同意并勾选注销协议")
        tap(cancel, R.id.privacy_view)
        tap(cancel, R.id.done_view)
        next(LandingActivity::class.java)
        assertFalse(UserSession.instance.isLoggedIn())
        assertFalse(me.getString("uuid") in server.state.users)
    }
}
