package app.dialog2

import app.lanravel.real.ui.base.BaseActivity
import app.support.DeviceUtils
import app.support.WindowUtils
import androidx.core.view.WindowInsetsCompat

/**
 * 应用窗口插入
 */
internal fun BaseActivity.applyWindowInsets(
    windowInsets: WindowInsetsCompat,
    alpha: Float = 0.5F
) {
    // The third argument is true unless night mode is on.
    WindowUtils.applyInsets(window, windowInsets, !DeviceUtils.isNightMode(resources), alpha)
}
