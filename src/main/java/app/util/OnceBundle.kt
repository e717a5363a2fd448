package app.util

import android.os.Bundle

/**
 * Equality and hashCode follow the held bundle, which each read clears.
 */
data class OnceBundle(private var onceBundle: Bundle? = null) {

    // Hands out the stored bundle once, then clears it
    val bundle: Bundle?
        get() {
            val tempBundle = onceBundle
            onceBundle = null
            return tempBundle
        }

    fun setBundle(bundle: Bundle?) {
        onceBundle = bundle
    }
}
