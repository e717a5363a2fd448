package app.lanravel.real.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.lanravel.real.R
import android.widget.EditText
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.session.UserSession
import app.lanravel.real.ui.account.login.SsoLoginActivity
import org.junit.Assert.assertTrue
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/**
 * The program's start, as a new user walks it: the launcher's privacy page, the splash, the
 * landing page, SMS login and home. Each screen is drawn to target/start/<n>-<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartWalkTest {
    private val server = StandInServer.start()
    private var shot = 0

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/${++shot}-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the sign-in screen the code page starts for its result, and hands the result back. */
    private fun signIn(from: Activity): Int {
        var intent: Intent? = null
        idleUntil("the sign-in screen") { intent = nextStarted(); intent != null }
        val controller = Robolectric.buildActivity(SsoLoginActivity::class.java, intent).setup()
        val sso = controller.get()
        idleUntil("the sign-in result") { sso.isFinishing }
        val result = shadowOf(sso)
        shadowOf(from).receiveResult(intent, result.resultCode, result.resultIntent)
        controller.destroy()
        return result.resultCode
    }

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun newUserPassesPrivacyAndReachesLanding() {
        val splash = Robolectric.buildActivity(SplashContainerActivity::class.java).setup().get()
        screenshot(splash)
        splash.findViewById<View>(R.id.done_view).performClick()
        var next: Intent? = null
        idleUntil("the landing page") { next = nextStarted(); next != null }
        assertEquals(LandingActivity::class.java.name, next!!.component!!.className)
        val landing = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
        screenshot(landing)
        assertNotNull(landing.findViewById(R.id.landing_mobile_only_view))
    }

    @Test
    fun smsLoginSignsInWithTheCodeTheServerSent() {
        val mobile = "13800000000"
        val activity = Robolectric.buildActivity(AccountMobileCaptchaActivity::class.java,
            AccountMobileCaptchaActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        screenshot(activity)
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
