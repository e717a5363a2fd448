/*
 * Null-safe emptiness check, called from Java under the name isEmpty.
 */
package app.util3

@JvmName("isEmpty")
fun <T> Collection<T?>?.isNullOrEmpty(): Boolean {
    return this == null || isEmpty()
}
