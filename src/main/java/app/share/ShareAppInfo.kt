/*
 * Holds the package, launch class, label and icon of one share target.
 */
package app.share

import android.graphics.drawable.Drawable

data class ShareAppInfo(
    val pkgName: String,
    val launchClassName: String,
    val appName: String,
    val appIcon: Drawable
)
