package app.jsbridge

/**
 * A request the web page asks the app to send to the API: method, path, query or form params, and
 * an optional JSON body.
 */
class JsNetRequest {
    var method: String? = null
    var path: String = ""
    var params: Map<String, String> = emptyMap()
    var json: String? = null
}
