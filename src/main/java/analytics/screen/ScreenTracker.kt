/*
 * Times one screen over its lifecycle and reports it once as an "AppScreen" event. Lifecycle
 * events drive an EventTimer, and on destroy the observer unregisters and sends its properties and
 * timer to TrackerImpl. Callers must add it to the same Lifecycle given to createObserver.
 */
package analytics.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import analytics.EventTimer
import analytics.TrackerImpl
import com.alibaba.fastjson.JSONObject

/**
 * tracking screen when lifecycle change
 */
class ScreenTracker private constructor(
    private val lifecycle: Lifecycle,
    private val screenTrackProperties: JSONObject
) : LifecycleEventObserver {

    companion object {
        /**
         * Writes screen_name into the caller's JSONObject itself, so that object is changed and
         * then shared with the observer.
         */
        fun createObserver(lifecycle: Lifecycle, screenTrackProperties: JSONObject, screenName: String): ScreenTracker {
            screenTrackProperties.put("screen_name", screenName)
            return ScreenTracker(lifecycle, screenTrackProperties)
        }

        /**
         * Reports using a timer the caller drives, outside any lifecycle, and also writes
         * screen_name into the given object.
         */
        fun trackDuration(screenTrackProperties: JSONObject, screenName: String, eventTimer: EventTimer){
            TrackerImpl.getInstance()
                .track("AppScreen", screenTrackProperties.apply { put("screen_name", screenName) }, eventTimer)
        }
    }

    private val eventTimer by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::EventTimer)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> eventTimer.start()
            Lifecycle.Event.ON_RESUME -> eventTimer.resume()
            Lifecycle.Event.ON_PAUSE -> eventTimer.pause()
            Lifecycle.Event.ON_DESTROY -> {
                // Unregistering first means this observer receives no further events after the
                // report.
                lifecycle.removeObserver(this)
                TrackerImpl.getInstance().track("AppScreen", screenTrackProperties, eventTimer)
            }
            else -> {
            }
        }
    }

}
