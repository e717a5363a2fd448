/*
 * Reports four profile-page click events. Each builds a one-key JSONObject holding the viewed
 * user's uuid and passes it to TrackerImpl under its own event name. The methods are independent
 * and keep no state.
 */
package track

import analytics.TrackerImpl
import com.alibaba.fastjson.JSONObject

object ProfileTracker {

    // 资料页答题点击
    fun trackProfileAnswerQuestionClick(targetUserUuid: String) {
        // target_user_uuid is the same key the answer and live trackers use for the other user.
        val properties = JSONObject().apply { put("target_user_uuid", targetUserUuid) }
        TrackerImpl.getInstance().track("ProfileAnswerQuestionClick", properties)
    }

    // 资料页聊天点击
    fun trackProfileChatClick(targetUserUuid: String) {
        val properties = JSONObject().apply { put("target_user_uuid", targetUserUuid) }
        TrackerImpl.getInstance().track("ProfileChatClick", properties)
    }

    // 资料页秘密点击
    fun trackProfileSecretClick(targetUserUuid: String) {
        val properties = JSONObject().apply { put("target_user_uuid", targetUserUuid) }
        TrackerImpl.getInstance().track("ProfileSecretClick", properties)
    }

    // 拍拍用户
    fun trackProfileTapClick(targetUserUuid: String) {
        val properties = JSONObject().apply { put("target_user_uuid", targetUserUuid) }
        TrackerImpl.getInstance().track("ProfileTapClick", properties)
    }

}
