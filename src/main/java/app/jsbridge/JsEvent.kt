package app.jsbridge

/**
 * An analytics event the web page reports: its name and its properties as JSON text.
 */
class JsEvent {
    var event: String? = null
    var properties: String? = null
}
