/*
 * Checks two view helpers under Robolectric: a window insets listener gets the insets dispatched
 * to the view, and clickWithTrigger drops clicks inside its delay.
 */
package app.bitmap.codec

import android.os.Looper
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The view helpers every screen uses: window insets and throttled clicks. */
@RunWith(RobolectricTestRunner::class)
class ViewUtilsKtTest {
    private val view = View(RuntimeEnvironment.getApplication())

    @Test
    fun insetsListenerReceivesTheDispatchedInsets() {
        var top = -1
        view.setWindowInsetsListener { _, insets -> top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top }
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
            .build()
        ViewCompat.dispatchApplyWindowInsets(view, insets)
        assertEquals(24, top)
    }

    @Test
    fun clicksWithinTheDelayAreDropped() {
        var clicks = 0
        view.clickWithTrigger(800L) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        // Idling advances the main looper's clock: 799 ms after the accepted click is still inside
        // the 800 ms window, so this click is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799))
        view.performClick()
        assertEquals(1, clicks)

        // Now 800 ms have passed since the last accepted click. The click at 799 ms did not
        // restart the window, or this one would be dropped too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, clicks)
    }
}
