/*
 * Internal singleton giving the security package one log entry point.
 */
package security

internal object SecurityLogger {
    fun log(msg: String) {
    }
}
