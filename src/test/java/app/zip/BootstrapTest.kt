/*
 * Checks that starting the app under Robolectric initializes Fresco and the network monitor. It
 * also checks that App tracks the resumed activity: it is set while an activity is resumed and
 * cleared afterwards.
 */
package app.zip

import android.app.Activity
import app.lanravel.real.App
import app.session.NetworkMonitor
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BootstrapTest {
    @Test
    fun startWiresImagesAndTracksTheResumedActivity() {
        assertTrue(Fresco.hasBeenInitialized())
        assertTrue(NetworkMonitor.instance.isConnected)

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), App.getResumeActivity())
        // Taking the activity through pause, stop and destroy must leave no resumed activity
        // behind.
        controller.pause().stop().destroy()
        assertNull(App.getResumeActivity())
    }
}
