package app.jsbridge

/**
 * A message of the web page's bridge ("imperiojs:" + JSON): the action's name, the id the reply is
 * sent back with, and the action's data as JSON text.
 */
class JsBridgeMessage {
    var name: String? = null
    var handlerId: String? = null
    var data: String? = null
}
