package li.etc.skycommons.view

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Shows and hides the soft keyboard for an input view of the given window.
 */
object KeyboardUtils {

    /** Focuses [view] and asks the window to show the keyboard for it. */
    fun showSoftInput(view: View, window: Window) {
        view.requestFocus()
        WindowCompat.getInsetsController(window, view).show(WindowInsetsCompat.Type.ime())
    }

    fun hideSoftInput(view: View, window: Window) {
        WindowCompat.getInsetsController(window, view).hide(WindowInsetsCompat.Type.ime())
    }
}
