package app.compat

import android.os.Bundle
import android.os.IBinder
import kotlin.jvm.JvmStatic

/**
 * Android 全版本兼容的 Binder Bundle 操作封装。
 * Helper for accessing featured Binder-related features in a backwards compatible fashion.
 */
object BundleBinderCompat {

    /**
     * Inserts IBinder data with the given key, replacing any existing value for
     * the given key. Null values are accepted.
     *
     * @param key   a String, or null
     * @param value an IBinder object, or null
     */
    @JvmStatic
    fun putBinder(bundle: Bundle, key: String?, value: IBinder?) {
        // Delegates straight to the platform, so null key and null value pass through unchanged.
        bundle.putBinder(key, value)
    }
}
