package analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Follows the app into and out of the foreground: event timers run only while an activity is
 * started, and leaving sends AppEnd with the time spent in the foreground.
 */
class ForegroundCallbacks(
    private val tracker: TrackerImpl,
    private val context: Context,
) : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var changingConfigurations = false

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0 && !changingConfigurations) {
            tracker.resumeTimers()
            tracker.startTimer("AppEnd", EventTimer().apply { start() })
        }
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        changingConfigurations = activity.isChangingConfigurations
        if (--startedCount == 0 && !changingConfigurations) {
            tracker.track("AppEnd", null, null)
            tracker.pauseTimers()
            tracker.flushAsync()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
