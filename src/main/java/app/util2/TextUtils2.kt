/*
 * Null-aware string equality, visible to Java as equals, plus a pattern matching a single tab, CR
 * or LF.
 */
package app.util2

import java.util.regex.Pattern

//String.equals

val CONTROL_CHARS_PATTERN: Pattern = Pattern.compile("[\t\r\n]")

@JvmName("equals")
fun String?.areEqual(other: String?): Boolean {
    return this == other
}
