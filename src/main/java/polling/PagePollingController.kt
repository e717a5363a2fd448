package polling

import android.os.Handler
import android.os.Looper

/**
 * Loads a page list once, then asks for updates every [intervalMs] on the main thread: each
 * [restart] pushes the next update back by a full interval.
 */
class PagePollingController(
    private val firstLoad: () -> Unit,
    private val update: () -> Unit,
    private val intervalMs: Long = 10_000L,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var released = false

    private val tick = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, intervalMs)
        }
    }

    /** The first call loads the list; later calls only resume the updates. */
    fun start() {
        if (released) return
        if (!started) {
            started = true
            firstLoad()
        } else {
            restart()
        }
    }

    fun restart() {
        if (released) return
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    fun release() {
        stop()
        released = true
    }
}
