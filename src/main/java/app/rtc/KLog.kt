package app.rtc

import android.util.Log

/** Debug log of the RTC room; the message is built only when it is logged. */
internal object KLog {
    inline fun kLog(message: () -> String) {
        if (Log.isLoggable("Rtc", Log.DEBUG)) {
            Log.d("Rtc", message())
        }
    }
}
