package media.album

import java.util.LinkedList

/**
 * Bounded [Item] list
 */
class BoundedItemList(private val maxCount: Int) {

    private val _data = LinkedList<Item>()

    /**
     * Returns the backing list itself, so it reflects later adds and removes.
     */
    val data: List<Item>
        get() = _data

    operator fun contains(item: Item): Boolean = _data.contains(item)

    fun indexOf(item: Item): Int = _data.indexOf(item)

    fun add(item: Item) {
        // Adds past maxCount are dropped silently; maxCount of zero or less rejects everything.
        if (_data.size >= maxCount) return

        _data.add(item)
    }

    fun remove(item: Item) {
        // add does not reject duplicates; this removes only the first equal item.
        _data.remove(item)
    }

    fun size(): Int = _data.size

}
