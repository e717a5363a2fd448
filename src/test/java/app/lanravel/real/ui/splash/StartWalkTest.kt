package app.lanravel.real.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.lanravel.real.R
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.account.login.SsoLoginActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.session.UserSession
import app.lanravel.real.ui.live.LiveFixtures
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the program's start as both users walk it, from the launcher to home
 * and its four tabs. Each screen is drawn to target/start/<n>-<screen>.png. The main looper is
 * idled with a time limit, so a screen that keeps it busy (one that refuses to draw) fails the walk.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartWalkTest : SocialTestBase() {

    private var started: Intent? = null

    /** Runs [block], which idles the main looper; past the time limit the looper fails it. */
    private fun <T> limited(what: String, block: () -> T): T {
        val done = CountDownLatch(1)
        thread(isDaemon = true) {
            if (!done.await(20, TimeUnit.SECONDS)) {
                Handler.createAsync(Looper.getMainLooper()).postAtFrontOfQueue {
                    throw AssertionError("$what keeps the main looper busy")
                }
            }
        }
        try {
            return block()
        } finally {
            done.countDown()
        }
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            limited(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            Thread.sleep(20)
        }
    }

    /** Builds the activity the app started last, as the system would, and draws it. */
    private fun <A : Activity> next(type: Class<A>): A {
        var intent: Intent? = null
        idleUntil("${type.simpleName} to start") { intent = shadowOf(app).nextStartedActivity; intent != null }
        started = intent
        assertEquals(type.name, intent!!.component!!.className)
        return limited(type.simpleName) { Robolectric.buildActivity(type, intent).setup().get() }
            .also { idleUntil("${type.simpleName} drawn") { it.window.decorView.width > 0 }; screenshot(it) }
    }

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/${++shot}-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Taps the shown view that reads [text] (or holds it), as a finger would. */
    private fun tap(activity: Activity, text: String) {
        val view = shownTexts(activity.window.decorView).firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" on screen: ${shownTexts(activity.window.decorView).map { it.text }}")
        var target: View = view
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        assertTrue(target.performClick())
    }

    private fun shownTexts(view: View): List<TextView> = texts(view).filter { it.isShown && it.width > 0 && it.height > 0 }

    /** At home: each tab of the bar shows its screen, the tab's own fragment. */
    private fun walkTabs(home: HomeContainerActivity) {
        for ((label, screen) in listOf("Discover" to "RecommendFragment", "Notify" to "NotifyFragment", "Me" to "SelfFragment", "Live" to "LiveTabFragment")) {
            tap(home, label)
            idleUntil("the $label tab") {
                home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .any { it.javaClass.simpleName == screen && it.isResumed && it.requireView().isShown }
            }
            idleUntil("the $label tab drawn") { true }
            screenshot(home)
        }
    }

    @Test
    fun returningUserGoesFromTheLauncherStraightHome() {
        signIn("Returning")
        LiveFixtures.hostLive(server, "Hosta", "Moonlight")
        limited("the launcher") { Robolectric.buildActivity(SplashContainerActivity::class.java).setup() }
        walkTabs(next(HomeContainerActivity::class.java))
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
    fun newUserPassesPrivacyAndReachesLanding() {
        UserSession.instance.logout()
        val splash = limited("the launcher") { Robolectric.buildActivity(SplashContainerActivity::class.java).setup().get() }
        screenshot(splash)
        splash.findViewById<View>(R.id.done_view).performClick()
        val landing = next(LandingActivity::class.java)
        assertNotNull(landing.findViewById(R.id.landing_mobile_only_view))
    }

    @Test
    fun smsLoginSignsInWithTheCodeTheServerSent() {
        val mobile = "13800000000"
        val activity = limited("the code page") { Robolectric.buildActivity(AccountMobileCaptchaActivity::class.java,
            AccountMobileCaptchaActivity.createIntent(app)).setup().get() }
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

    private companion object {
        /** Screens drawn so far, across the walk's tests. */
        var shot = 0
    }
}
