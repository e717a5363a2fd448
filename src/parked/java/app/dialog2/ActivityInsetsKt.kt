package app.dialog2

import app.lanravel.real.ui.base.BaseActivity
import support.applyInsets
import support.isTablet
import androidx.core.view.WindowInsetsCompat

/**
 * 应用窗口插入
 */
internal fun BaseActivity.applyWindowInsets(
    windowInsets: WindowInsetsCompat,
    alpha: Float = 0.5F
) {
    // The third argument is true only on non-tablet screens.
    window.applyInsets(windowInsets, !resources.isTablet(), alpha)
}
