package app.lanravel.real.ui.account

import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.splash.SplashContainerActivity
import app.session.UserSession
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * What the server says of the app's state: under maintenance (code 1) the app shows the maintenance
 * page, whose retry asks again and goes on to the launcher once it is over; an expired ticket
 * (code 4) signs the user out to landing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerAnswersTest : WalkTestBase() {
    @Test
    fun maintenancePageRetriesUntilTheServerIsBack() {
        signIn()
        server.state.maintenance = "服务器维护中，请稍后再试"
        home()
        val page = next(ServerMaintenanceActivity::class.java)
        shown(page, "服务器维护中，请稍后再试")

        // While the server answers with code 1, retry stays on the page.
        tap(page, "Retry")
        val asked = System.currentTimeMillis()
        idleUntil("the server's answer") { System.currentTimeMillis() - asked > 1000 }
        assertFalse(page.isFinishing)
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertFalse(SplashContainerActivity::class.java.name in started)

        server.state.maintenance = null
        tap(page, "Retry")
        next(SplashContainerActivity::class.java)
        assertTrue(page.isFinishing)
    }

    @Test
    fun anExpiredTicketSignsOutToLanding() {
        signIn()
        server.state.sessions.values.forEach { it.expiresAt = 0 }
        home()
        next(LandingActivity::class.java)
        assertFalse(UserSession.instance.isLoggedIn())
    }
}
