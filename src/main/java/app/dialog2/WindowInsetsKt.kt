package app.dialog2

import app.support.DeviceUtils
import app.support.WindowUtils
import androidx.core.view.WindowInsetsCompat

/**
 * 设置 insets
 *
 * @see [WindowUtils.applyInsets]
 *
 * @param windowInsets 窗口 insets
 * @param alpha 透明度
 */
fun TrackedFragment.applyWindowInsets(windowInsets: WindowInsetsCompat, alpha: Float = 0.5f) {
    val window = requireActivity().window
    val resources = resources
    // The flag passed is true outside night mode and false inside it.
    WindowUtils.applyInsets(window, windowInsets, !DeviceUtils.isNightMode(resources), alpha)
}
