package app.lanravel.real.ui.live.service

/**
 * Prints a throwable's stack trace; SeatsCollector uses it for live refresh failures.
 */
class SeatsErrorLogger {
    fun log(error: Throwable) {
        error.printStackTrace()
    }
}
