/*
 * Sends follow and unfollow click events to the tracker from TrackerImpl.getInstance(), each
 * carrying the target user's uuid plus any extra properties.
 */
package track

import analytics.TrackerImpl
import com.alibaba.fastjson.JSONObject

object UserFollowTracker {
    fun trackFollowClick(targetUserUuid: String, trackData: JSONObject?) {
        val props = JSONObject()
        props.put("target_user_uuid", targetUserUuid)
        // Extra keys go in after target_user_uuid, so a trackData entry with that key replaces it.
        trackData?.let { props.putAll(it) }
        TrackerImpl.getInstance().track(
            "UserFollowClick",
            props
        )
    }

    fun trackUnfollowClick(targetUserUuid: String, trackData: JSONObject?) {
        val props = JSONObject()
        props.put("target_user_uuid", targetUserUuid)
        trackData?.let { props.putAll(it) }
        TrackerImpl.getInstance().track(
            "UserUnfollowClick",
            props
        )
    }
}
