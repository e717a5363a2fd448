package app.lanravel.real.ui.account

import app.lanravel.real.ui.splash.SplashContainerActivity
import app.lanravel.real.ui.splash.WalkTestBase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The server under maintenance (code 1): the app shows the maintenance page, whose retry asks the
 * server again and goes on to the launcher once the maintenance is over.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerMaintenanceTest : WalkTestBase() {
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
}
