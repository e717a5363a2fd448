/*
 * Implements every Tracker member as a no-op: events, timers, screens, super properties, flushes
 * and green mode are all discarded, and serverUrl always reads as null, whatever was called
 * before.
 */
package analytics

import analytics.screen.ScreenName
import analytics.screen.ScreenTrackProvider
import com.alibaba.fastjson.JSONObject

/**
 * 空实现的埋点接口，用于在SDK未初始化时返回
 */
class NoOpTracker : Tracker {
    override fun registerSuperProperties(superProperties: JSONObject) {
        // Do nothing
    }

    override fun track(eventName: String, properties: JSONObject?, eventTimer: EventTimer?) {
        // Do nothing
    }

    override fun timeEvent(eventName: String) {
        // Do nothing
    }

    override fun trackScreen(screenTrack: ScreenTrackProvider, annotation: ScreenName?) {
        // Do nothing
    }

    override fun flush() {
        // Do nothing
    }

    override val serverUrl: String?
        get() = null
    
    override fun setGreenMode(greenMode: Boolean) {
        // Do nothing
    }
}
