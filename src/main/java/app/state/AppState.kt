/*
 * Process-wide mutable flag, exposed to Java as a static field and a getter.
 */
package app.state

object AppState {
    @JvmField
    var enabled = false

    @JvmStatic
    val isEnabled: Boolean
        get() = enabled
}
