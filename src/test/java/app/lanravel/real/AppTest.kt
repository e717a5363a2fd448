/*
 * Checks that the manifest's application is App, that App.getContext() returns it, and that
 * setting the default night mode is both read back and stored in KvStore.
 */
package app.lanravel.real

import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import app.session.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun manifestApplicationStartsAndKeepsNightMode() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.getContext())

        App.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, App.getDefaultNightMode())
        // The mode is also persisted in KvStore under "app_night_mode".
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, KvStore.getInt("app_night_mode"))
    }
}
