/*
 * Chooses the image-read permission by SDK level: READ_MEDIA_IMAGES from TIRAMISU on,
 * READ_EXTERNAL_STORAGE below it.
 */
package app.config

import android.Manifest
import android.os.Build

object PermissionConfig {

    val READ_IMAGE_PERMISSION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

}
