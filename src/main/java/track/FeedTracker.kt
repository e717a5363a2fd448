/*
 * Reports feed chat, click and dislike events with the caller's TrackData, and prepares a
 * UniExView to report exposure itself. A feed click notifies FeedRefresher before its event is
 * tracked.
 */
package track

import analytics.TrackerImpl
import app.lanravel.real.tools.track.TrackData
import feed.FeedRefresher
import li.etc.unicorn.widget.UniExView

object FeedTracker {
    // feed聊天点击
    fun trackFeedChat(trackData: TrackData) {
        TrackerImpl.getInstance().track("FeedChatClick", trackData)
    }


    // 点击了用户帖子
    fun trackFeedClick(trackData: TrackData) {

        FeedRefresher.onFeedClick()
        TrackerImpl.getInstance().track("FeedClick", trackData)
    }


    // feed不感兴趣
    fun trackFeedDislike(trackData: TrackData) {
        TrackerImpl.getInstance().track("FeedDislikeClick", trackData)
    }

    // feed 列表曝光
    fun trackFeedExposure(uniExView: UniExView, trackData: TrackData) {
        // Unverified data clears the view's event name and returns before any data is set, so no
        // FeedExposure is configured for it.
        if (!trackData.isDataVerified()) {
            uniExView.setEventName(null)
            return
        }
        uniExView.setEventName("FeedExposure")
        uniExView.setEventData(trackData)
    }


}
