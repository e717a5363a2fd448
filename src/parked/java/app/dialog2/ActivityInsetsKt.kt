package app.dialog2

import app.lanravel.real.ui.base.BaseActivity
import support.applyInsets
import support.isTablet
import x0.x1_2

/**
 * 应用窗口插入
 */
internal fun BaseActivity.applyWindowInsets(
    windowInsets: x1_2,
    alpha: Float = 0.5F
) {
    // The third argument is true only on non-tablet screens.
    window.applyInsets(windowInsets, !resources.isTablet(), alpha)
}
