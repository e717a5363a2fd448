/*
 * Leak listener that opts out of tracking and ignores every reported leak.
 */
package app.leak

import com.facebook.common.references.SharedReference

class NoOpLeakListener : LeakListener {
    override fun shouldTrackLeaks(): Boolean = false
    override fun onLeak(sharedReference: SharedReference<Any>, stacktrace: Throwable?) {}
}
