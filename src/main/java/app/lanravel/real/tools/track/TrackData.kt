/*
 * Builds tracking payloads as fastjson JSON objects holding a module title, a session uuid and a
 * target user uuid. The title is set at construction or extended from a parent payload's title,
 * and callers then add the session and the user through the put methods.
 */
package app.lanravel.real.tools.track

import app.decor.UserProfile
import com.alibaba.fastjson.JSONObject

open class TrackData : JSONObject {

    private companion object {
        private const val MODULE_SPLIT: String = "_"
        private const val KEY_MODULE_TITLE = "module_title"
        private const val KEY_USER_UUID = "target_user_uuid"
        private const val KEY_SESSION_UUID = "session_uuid"
    }

    constructor() : super()

    /**
     * 提供功能模块的信息
     *
     * @param title 顶级的第一个层级，必填字段。
     *   - 代表trackData须要有的第一个基础字段。
     */
    constructor(title: String) {
        put(KEY_MODULE_TITLE, title)
    }

    /**
     * 这个方法通常使用在一个 [TrackData] 的基础上，派生出另外一个 [TrackData] 实例。
     */
    constructor(trackData: TrackData): super() {
        // Copies the parent's entries as they are now, so later puts on either object don't reach
        // the other.
        putAll(trackData)
    }

    /**
     * 这个方法通常使用在一个 [TrackData] 的基础上，派生出另外一个 [TrackData] 实例。
     *
     * 拼接方式是在 [TrackData.KEY_MODULE_TITLE] 上增加更进一步的信息。
     * [module] 为空则不会追加。
     */
    constructor(trackData: TrackData, module: String?): this(trackData) {
        if (!module.isNullOrEmpty()) {
            val title = getString(KEY_MODULE_TITLE) ?: ""
            if (title.isEmpty()) {
                put(KEY_MODULE_TITLE, module)
            } else {
                // For example, a parent title "home" with module "banner" gives "home_banner",
                // while a missing or empty title just takes the module.
                put(KEY_MODULE_TITLE, "$title$MODULE_SPLIT$module")
            }
        }
    }

    fun isDataVerified(): Boolean {
        // Checks only that the keys are present, so an empty session string passes, and the target
        // user is not required.
        return containsKey(KEY_MODULE_TITLE) && containsKey(KEY_SESSION_UUID)
    }

    /**
     * 加入场次。
     * */
    fun putSession(sessionUuid: String) {
        put(KEY_SESSION_UUID, sessionUuid)
    }

    /**
     * 加入目标用户。
     * @see UserProfile
     * */
    fun putUser(userUuid: String) {
        put(KEY_USER_UUID, userUuid)
    }

    fun putUser(user: UserProfile) {
        putUser(user.uuid)
    }
}
