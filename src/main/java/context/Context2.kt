/*
 * Defines a typed key lookup; EmptyContext answers null for every key.
 */
package context

abstract class Context2() {
    internal val elements = mutableMapOf<Key<*>, Any>()

    interface Key<T>

    abstract operator fun <T> get(key: Key<T>): T?

    object EmptyContext : Context2() {
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
}
