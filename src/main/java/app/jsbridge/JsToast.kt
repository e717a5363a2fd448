package app.jsbridge

/**
 * A toast the web page asks the app to show.
 */
class JsToast {
    var text: String? = null
}
