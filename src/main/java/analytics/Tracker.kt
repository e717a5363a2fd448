/*
 * Declares an event-tracking contract. Implementations accept super properties, named events with
 * optional properties or a timer, and screen records, and flush on request.
 */
package analytics

import analytics.screen.ScreenName
import analytics.screen.ScreenTrackProvider
import com.alibaba.fastjson.JSONObject

interface Tracker {
    fun setGreenMode(greenMode: Boolean)
    val serverUrl: String?

    fun registerSuperProperties(superProperties: JSONObject)
    fun track(eventName: String, properties: JSONObject? = null, eventTimer: EventTimer? = null)
    fun timeEvent(eventName: String)
    fun trackScreen(screenTrack: ScreenTrackProvider, annotation: ScreenName?)
    fun flush()
}
