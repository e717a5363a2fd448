/*
 * Reports two answer-paper click events through the TrackerImpl singleton: a share click carrying
 * the target user's uuid, and a submit click whose properties the caller builds in full.
 */
package track

import analytics.TrackerImpl
import com.alibaba.fastjson.JSONObject

object AnswerTracker {

    // 追踪答案分享点击
    fun trackAnswerShare(targetUserUuid: String) {
        val tracker = TrackerImpl.getInstance()
        val liveProperties = JSONObject().apply {
            put("target_user_uuid", targetUserUuid)
        }
        tracker.track("AnswerPaperShareClick", liveProperties)
    }

    // 追踪答案提交点击
    fun trackAnswerSubmit(properties: JSONObject) {
        TrackerImpl.getInstance().track("AnswerSubmitClick", properties)
    }

}
