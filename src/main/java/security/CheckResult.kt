/*
 * Mutable code-and-message result with an extra map; only code in this module can construct it.
 */
package security

class CheckResult internal constructor(var code: Int, var msg: String) {

    val extraMap = mutableMapOf<String, Any>()

    override fun toString(): String {
        return "CheckResult(code=$code, msg='$msg', extraMap=$extraMap)"
    }
}
