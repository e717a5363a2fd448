package app.support

import android.util.Log

/**
 * Writes live-room messages to the log under their tag.
 */
class LiveLogger private constructor() {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        @JvmStatic
        val instance: LiveLogger by lazy { LiveLogger() }
    }
}
