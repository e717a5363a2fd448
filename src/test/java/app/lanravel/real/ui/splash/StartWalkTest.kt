package app.lanravel.real.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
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
}
