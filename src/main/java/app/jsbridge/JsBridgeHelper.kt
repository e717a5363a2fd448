/*
 * Runs both directions of a WebView bridge. Incoming strings with the "imperiojs:" prefix are
 * parsed as JSON into a JsBridgeMessage and routed by name to a JsActionListener. Outgoing replies
 * and events are built as calls into Imperio.JSBridge and executed through evaluateScript. Replies
 * carry the callbackId, with the error in the second argument and the payload in the third.
 */
package app.jsbridge

import analytics.TrackerImpl
import com.alibaba.fastjson.JSON
import com.tencent.smtt.sdk.WebView

/**
 * Android JSBridge
 */
object JsBridgeHelper {

    /**
     * @param webView should not be null
     */
    fun evaluateScript(webView: WebView?, javaScript: String?) {
        when {
            // A null view, or a null or empty script, is silently ignored.
            javaScript.isNullOrEmpty() || webView == null -> Unit
            else -> try {
                webView.evaluateJavascript(javaScript, null)
            } catch (e: IllegalStateException) {
                // When evaluateJavascript throws IllegalStateException, the script is run as a
                // javascript: URL instead. No result is returned on either path.
                webView.loadUrl("javascript:$javaScript")
            }
        }
    }

    /**
     * @param webView should not be null
     */
    fun sendErrorMessage(
        webView: WebView?,
        callbackId: String?,
        message: String?,
        code: Int
    ) {
        // Builds a JavaScript object literal, not strict JSON. Single quotes are stripped so they
        // cannot end the string: message " it's bad" with code 5 gives {message:'its bad
        // ',code:5}.
        val json = if (message == null) "{message:'unknown error',code:-1}" else {
            "{message:'${message.trim().replace("'", "")} ',code:$code}"
        }
        evaluateScript(
            webView,
            "Imperio.JSBridge.onNativeMessageReceived('$callbackId', $json, undefined)"
        )
    }

    /**
     * @param webView should not be null
     */
    @JvmOverloads
    fun sendNativeEvent(
        webView: WebView?, type: String, payload: String? = "undefined"
    ) {
        // The payload is inserted as a raw JavaScript expression, so it must already be valid
        // script text, such as JSON. A null payload becomes undefined.
        evaluateScript(
            webView,
            "Imperio.JSBridge.onNativeEventMessageReceived('$type', ${payload ?: "undefined"})"
        )
    }

    /**
     * @param webView should not be null
     */
    @JvmOverloads
    fun sendNativeMessage(
        webView: WebView?, callbackId: String?, payload: String? = null
    ) {
        // A success reply passes undefined as the error and the payload third.
        evaluateScript(
            webView,
            "Imperio.JSBridge.onNativeMessageReceived('$callbackId', undefined, ${payload ?: "undefined"})"
        )
    }

    private fun dispatchMessage(
        listener: JsActionListener,
        type: String?,
        message: JsBridgeMessage
    ) {
        // Names not listed here, including a null name, are dropped without any reply.
        when (type) {
            "utils.getConstant" -> listener.onGetConstant(message)
            "utils.getLoginUser" -> listener.onGetLoginUser(message)
            "utils.userDefaults.get" -> listener.onUserDefaultsGet(message)
            "utils.userDefaults.set" -> listener.onUserDefaultsSet(message)
            "ui.showToasts" -> listener.onShowToasts(message)
            "utils.refreshUserInfo" -> listener.onRefreshUserInfo(message)

            "action.trackEvent" -> listener.onTrackEvent(message)
            "action.share" -> listener.onShare(message)
            "action.showLiveUserCard" -> listener.onShowLiveUserCard(message)
            "navigator.back" -> listener.onNavigatorBack(message)

            "net.request" -> listener.onNetRequest(message)
        }
    }

    fun handleJsonMessage(json: String?, listener: JsActionListener?): Boolean {
        // Returns true for any prefixed string when a listener exists, even if parsing or dispatch
        // fails. Without the prefix or a listener, it returns false.
        if (json?.startsWith("imperiojs:") == true && listener != null) {
            try {
                // 10 is the length of "imperiojs:".
                val jsonString = json.substring(10)
                val message = JSON.parseObject(jsonString, JsBridgeMessage::class.java)
                dispatchMessage(listener, message.name, message)
            } catch (ex: Exception) {
                // Parse errors and exceptions thrown by the listener are printed, not rethrown.
                ex.printStackTrace()
            }
            return true
        }
        return false
    }

    fun reportEvent(eventName: String?, eventParams: String?) {
        if (eventName.isNullOrEmpty()) return
        try {
            // Params must be a JSON object. Malformed params throw and are caught below, so the
            // event is not tracked at all.
            if (eventParams.isNullOrEmpty()) TrackerImpl.getInstance().track(eventName)
            else TrackerImpl.getInstance().track(eventName, JSON.parseObject(eventParams))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }
}
