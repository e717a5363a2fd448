/*
 * Callbacks that JsBridgeHelper.handleJsonMessage invokes, one per recognized message name, each
 * receiving the whole parsed JsBridgeMessage. Implementations run on whatever thread delivered the
 * raw string. Any exception they throw is caught and printed by handleJsonMessage, and the message
 * still counts as handled.
 */
package app.jsbridge

interface JsActionListener {
    /**
     * 获取常量列表
     */
    fun onGetConstant(message: JsBridgeMessage)

    /**
     * 获取原始值
     */
    fun onUserDefaultsGet(message: JsBridgeMessage)

    /**
     * 追踪事件
     */
    fun onTrackEvent(message: JsBridgeMessage)

    /**
     * 设置原始值
     */
    fun onUserDefaultsSet(message: JsBridgeMessage)

    /**
     * 获取登录用户信息
     */
    fun onGetLoginUser(message: JsBridgeMessage)

    /**
     * 显示Toasts
     */
    fun onShowToasts(message: JsBridgeMessage)

    /**
     * 发送网络请求
     */
    fun onNetRequest(message: JsBridgeMessage)

    /**
     * 显示直播用户信息卡片
     */
    fun onShowLiveUserCard(message: JsBridgeMessage)

    /**
     * 回退操作
     */
    fun onNavigatorBack(message: JsBridgeMessage)

    /**
     * 分享操作
     */
    fun onShare(message: JsBridgeMessage)

    /**
     * 刷新用户信息
     */
    fun onRefreshUserInfo(message: JsBridgeMessage)
}
