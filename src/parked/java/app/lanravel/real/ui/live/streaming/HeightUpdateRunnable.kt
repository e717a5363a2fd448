/*
 * Computes a gift display offset and pushes it to the streaming view model, if one is set. A
 * positive offset is added to the bottom layout's height; otherwise the given view's measured
 * height is used.
 */
package app.lanravel.real.ui.live.streaming

import android.view.View
import app.lanravel.real.ui.live.service.LiveService
import app.util2.dpToPxInt

class HeightUpdateRunnable(
    private val view: View,
    private val heightOffset: Int,
    private val fragment: LiveStreamingFragment,
) : Runnable {
    override fun run() {
        val finalHeight = if (heightOffset > 0) {
            val currentHeight = fragment.binding.bottomLayout.root.measuredHeight
            // Example: offset 100px with a layout below 180dp gives 100 + dp(150); with a 600px
            // layout above 180dp it gives 600 + 100 - dp(30).
            val baseHeight = if (currentHeight < dpToPxInt(180)) {
                heightOffset + dpToPxInt(150)
            } else {
                currentHeight + heightOffset + dpToPxInt(-30)
            }
            baseHeight
        } else {
            view.measuredHeight
        }
        LiveService.instance.streamingViewModel?.setGiftDisplayOffset(finalHeight)
    }
}
