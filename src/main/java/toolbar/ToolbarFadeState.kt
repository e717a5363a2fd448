/*
 * Turns a vertical scroll offset into two fade progress values between 0 and 1, over pixel ranges
 * that updateFadeRanges must set first. Until it is called, every bound is 0, so any scrollY of 0
 * or more gives 1.
 */
package toolbar

import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils

class ToolbarFadeState {
    private var firstFadeStart = 0
    private var firstFadeEnd = 0
    private var secondFadeStart = 0
    private var secondFadeEnd = 0
    private var actionBarSize = DimensionUtils.getDimensionPixelSize(App.context, R.dimen.theme_actionbar_size)

    fun firstFadeProgress(scrollY: Int): Float {
        // Progress is linear inside [start, end): with start 100 and end 200, a scrollY of 150
        // gives 0.5.
        return if (scrollY < firstFadeStart) {
            0.0f
        } else if (scrollY < firstFadeEnd) {
            (scrollY - firstFadeStart).toFloat() / (firstFadeEnd - firstFadeStart)
        } else {
            1.0f
        }
    }

    fun secondFadeProgress(scrollY: Int): Float {
        return if (scrollY < secondFadeStart) {
            0.0f
        } else if (scrollY < secondFadeEnd) {
            (scrollY - secondFadeStart).toFloat() / (secondFadeEnd - secondFadeStart)
        } else {
            1.0f
        }
    }

    /**
     * The first range ends exactly where the second starts, and it begins actionBarSize plus
     * topOffset earlier.
     */
    fun updateFadeRanges(topOffset: Int, scrollOffset: Int) {
        secondFadeStart = scrollOffset - actionBarSize - topOffset
        secondFadeEnd = secondFadeStart + DimensionUtils.dpToPxInt(34) + DimensionUtils.dpToPxInt(20)
        firstFadeStart = secondFadeStart - actionBarSize - topOffset
        firstFadeEnd = secondFadeStart
    }
}
