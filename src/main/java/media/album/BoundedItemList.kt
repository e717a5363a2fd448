/*
 * Keeps items in insertion order up to maxCount and silently drops any further adds, so with
 * maxCount 3 a fourth add leaves three items.
 */
package media.album

import java.util.LinkedList

/**
 * Bounded list of items
 */
class BoundedItemList<T>(private val maxCount: Int) {

    private val _data = LinkedList<T>()

    /**
     * Returns the internal list itself, so it shows later adds and removes.
     */
    val data: List<T>
        get() = _data

    operator fun contains(item: T): Boolean = _data.contains(item)

    fun indexOf(item: T): Int = _data.indexOf(item)

    fun add(item: T) {
        if (_data.size >= maxCount) return

        _data.add(item)
    }

    fun remove(item: T) {
        _data.remove(item)
    }

    fun size(): Int = _data.size

}
