package app.support

import android.graphics.Color
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * System bars of a window. Windows set up here draw behind the bars, and the screens pad their
 * content with the insets themselves.
 */
object WindowUtils {

    /**
     * Lays the content out behind the status and navigation bars and colours them. A light bar
     * gets dark icons. Nothing happens for a null window.
     */
    @JvmStatic
    @JvmOverloads
    fun setupSystemBars(
        window: Window?,
        statusBarColor: Int = Color.TRANSPARENT,
        navigationBarColor: Int = Color.TRANSPARENT,
        lightStatusBar: Boolean = true,
        lightNavigationBar: Boolean = lightStatusBar,
    ) {
        window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = statusBarColor
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarColor
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }

    /**
     * With a button navigation bar (one that takes touches), the bar gets a scrim of [alpha]:
     * white behind dark icons when [lightNavigationBar], black otherwise. A gesture bar stays
     * transparent.
     */
    @JvmStatic
    fun applyInsets(window: Window?, windowInsets: WindowInsetsCompat, lightNavigationBar: Boolean, alpha: Float) {
        window ?: return
        val buttonBar = windowInsets.getInsets(WindowInsetsCompat.Type.tappableElement()).bottom > 0
        val scrim = if (lightNavigationBar) Color.WHITE else Color.BLACK
        @Suppress("DEPRECATION")
        window.navigationBarColor = if (buttonBar) {
            ColorUtils.setAlphaComponent(scrim, (alpha.coerceIn(0f, 1f) * 255).toInt())
        } else {
            Color.TRANSPARENT
        }
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = lightNavigationBar
    }

    /**
     * Hides the status and navigation bars; a swipe from the edge shows them for a while.
     */
    @JvmStatic
    fun hideSystemBars(window: Window?) {
        window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    @JvmStatic
    fun showSystemBars(window: Window?) {
        window ?: return
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }
}
