/*
 * Builds one JSONObject per live-streaming interaction and sends it under a fixed event name
 * through the TrackerImpl singleton. Optional live or room uuids are added only when present, so
 * the same event can arrive with or without those keys. Apart from one read of the current user
 * for the new-user guide, the methods share no state and can be called in any order.
 */
package track

import analytics.TrackerImpl
import app.session.UserSession
import com.alibaba.fastjson.JSONObject
import live.model2.LiveComposite

object LiveTracker {
    // 直播间点击全局推荐
    fun trackGlobalRecommendClick(liveUuid: String, refer: String) {
        // Click and exposure build identical properties, so the event name alone tells them apart.
        val liveProperties = JSONObject().apply {
            put("live_uuid", liveUuid)
            put("refer", refer)
        }
        TrackerImpl.getInstance().track("LiveGlobalRecommendClick", liveProperties)
    }

    // 直播全局推荐曝光
    fun trackGlobalRecommendExposure(liveUuid: String, refer: String) {
        val liveProperties = JSONObject().apply {
            put("live_uuid", liveUuid)
            put("refer", refer)
        }
        TrackerImpl.getInstance().track("LiveGlobalRecommendExposure", liveProperties)
    }

    // 直播时长
    fun trackLiveDuration(
        liveUuid: String, liveRoomUuid: String?, hostUuid: String, duration: Long
    ) {
        val liveProperties = JSONObject().apply {
            // The room uuid is dropped when null or empty, while the other three fields are sent
            // on every call.
            if (!liveRoomUuid.isNullOrEmpty()) {
                put("live_room_uuid", liveRoomUuid)
            }
            put("live_uuid", liveUuid)
            put("host_uuid", hostUuid)
            // The duration goes out as the given Long; its unit is whatever the caller measured.
            put("event_duration", duration)
        }
        TrackerImpl.getInstance().track("LiveDuration", liveProperties)
    }

    // 直播入口
    fun trackLiveEntrance(liveComposite: LiveComposite) {
        // All three values come from the composite with no null checks, so its room and live must
        // be present.
        val liveRoomUuid = liveComposite.room.uuid
        val liveProperties = JSONObject().apply {
            put("live_uuid", liveComposite.live.uuid)
            put("status", liveComposite.live.status)
            put("live_room_uuid", liveRoomUuid)
        }
        TrackerImpl.getInstance().track("LiveEntrance", liveProperties)
    }

    // 直播间聊天
    fun trackLiveMessageClick(targetUserUuid: String, liveUuid: String?) {
        val liveProperties = JSONObject().apply {
            put("target_user_uuid", targetUserUuid)
            // Only null is filtered here, so an empty live uuid is still sent; the follow and
            // unlock methods below drop empty strings as well.
            if (liveUuid != null) {
                put("live_uuid", liveUuid)
            }
        }
        TrackerImpl.getInstance().track("LiveMessageClick", liveProperties)
    }

    // 开启直播前检
    fun trackLivePreflightClick() {
        val tracker = TrackerImpl.getInstance()
        // The event is tracked by name alone, with no property object.
        tracker.track("LivePreflightClick")
    }

    // 直播间关注
    fun trackLiveRoomFollowClick(liveRoomUuid: String, liveUuid: String?) {
        val liveProperties = JSONObject().apply {
            put("live_room_uuid", liveRoomUuid)
            // For example, liveUuid "" or null yields properties holding only live_room_uuid.
            if (liveUuid != null && liveUuid.isNotEmpty()) {
                put("live_uuid", liveUuid)
            }
        }
        TrackerImpl.getInstance().track("LiveRoomFollowClick", liveProperties)
    }

    // 直播间取消关注
    fun trackLiveRoomUnfollowClick(liveRoomUuid: String, liveUuid: String?) {
        val liveProperties = JSONObject().apply {
            put("live_room_uuid", liveRoomUuid)
            if (liveUuid != null && liveUuid.isNotEmpty()) {
                put("live_uuid", liveUuid)
            }
        }
        TrackerImpl.getInstance().track("LiveRoomUnfollowClick", liveProperties)
    }

    // 直播间发消息
    fun trackLiveSendComment(liveUuid: String) {
        val liveProperties = JSONObject().apply {
            put("live_uuid", liveUuid)
        }
        TrackerImpl.getInstance().track("LiveSendComment", liveProperties)
    }

    // 点击直播间分享点击
    fun trackLiveShareUserClick(targetUserUuid: String, liveUuid: String) {
        val liveProperties = JSONObject().apply {
            put("target_user_uuid", targetUserUuid)
            put("live_uuid", liveUuid)
        }
        TrackerImpl.getInstance().track("LiveShareUserClick", liveProperties)
    }

    // 直播间主播关注
    fun trackLiveUserFollowClick(targetUserUuid: String, liveUuid: String?) {
        val liveProperties = JSONObject().apply {
            put("target_user_uuid", targetUserUuid)
            if (liveUuid != null && liveUuid.isNotEmpty()) {
                put("live_uuid", liveUuid)
            }
        }
        TrackerImpl.getInstance().track("LiveUserFollowClick", liveProperties)
    }

    // 直播间主播取消关注
    fun trackLiveUserUnfollowClick(targetUserUuid: String, liveUuid: String?) {
        val liveProperties = JSONObject().apply {
            put("target_user_uuid", targetUserUuid)
            if (liveUuid != null && liveUuid.isNotEmpty()) {
                put("live_uuid", liveUuid)
            }
        }
        TrackerImpl.getInstance().track("LiveUserUnfollowClick", liveProperties)
    }

    // 直播间用户解锁聊天
    fun trackLiveUserUnlockChat(targetUserUuid: String, isUnlocked: Boolean, liveUuid: String?) {
        val liveProperties = JSONObject().apply {
            put("target_user_uuid", targetUserUuid)
            // Stored as a JSON boolean, not a string.
            put("is_unlocked", isUnlocked)
            if (liveUuid != null && liveUuid.isNotEmpty()) {
                put("live_uuid", liveUuid)
            }
        }
        TrackerImpl.getInstance().track("LiveUserUnlockChat", liveProperties)
    }

    // 消息页直播点击
    fun trackMessageLiveClick(liveUuid: String) {
        val liveProperties = JSONObject().apply {
            put("live_uuid", liveUuid)
        }
        TrackerImpl.getInstance().track("MessageLiveClick", liveProperties)
    }

    // 新用户引导进入直播间
    fun trackNewUserLiveGuide(liveUuid: String, hostUserUuid: String) {
        val liveProperties = JSONObject().apply {
            // The host's uuid is sent under target_user_uuid, the key other events here use for
            // the other user.
            put("target_user_uuid", hostUserUuid)
            put("live_uuid", liveUuid)
            // With no signed-in user, self_user_uuid is an empty string.
            put("self_user_uuid", UserSession.getInstance().currentUser?.uuid ?: "")
        }
        TrackerImpl.getInstance().track("NewUserLiveGuide", liveProperties)
    }

}
