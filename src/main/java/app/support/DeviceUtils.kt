/*
 * Reads the current configuration from the given resources to answer three device questions:
 * tablet size, night mode and landscape orientation.
 */
package app.support

import android.content.res.Configuration
import android.content.res.Resources

object DeviceUtils {

    /**
     * A tablet is a screen whose smallest width is at least 600 dp.
     */
    @JvmStatic
    fun isTablet(resources: Resources): Boolean =
        resources.configuration.smallestScreenWidthDp >= 600

    /**
     * The mask keeps only the night bits of uiMode, so other bits in it cannot change the answer.
     */
    @JvmStatic
    fun isNightMode(resources: Resources): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
