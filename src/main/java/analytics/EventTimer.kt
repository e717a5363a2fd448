package analytics

import android.os.SystemClock

/**
 * Measures how long something lasted, in milliseconds, leaving out the time it was paused.
 */
class EventTimer {
    private var accumulated = 0L

    /**
     * Start of the running stretch, or -1 while paused or not started.
     */
    private var runningSince = -1L

    /**
     * Starts, or goes on after a pause; no effect while running.
     */
    @Synchronized
    fun start() {
        if (runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime()
        }
    }

    @Synchronized
    fun resume() = start()

    @Synchronized
    fun pause() {
        if (runningSince >= 0) {
            accumulated += SystemClock.elapsedRealtime() - runningSince
            runningSince = -1
        }
    }

    /**
     * Drops what was measured and measures again from now.
     */
    @Synchronized
    fun reset() {
        accumulated = 0
        runningSince = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun duration(): Long =
        accumulated + if (runningSince >= 0) SystemClock.elapsedRealtime() - runningSince else 0

    fun elapsed(): Long = duration()
}
