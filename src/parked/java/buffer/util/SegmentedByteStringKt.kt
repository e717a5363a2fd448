/*
 * Binary search helpers that map a byte position in a SegmentedByteString to the segment holding
 * it.
 */
package buffer.util

import okio.SegmentedByteString

/**
 * 在数组的[fromIndex, toIndex)范围内二分查找value，该范围需按升序排列。
 * 找到时返回其下标，否则返回 -(插入点) - 1。
 */
internal fun IntArray.binarySearchInts(value: Int, fromIndex: Int, toIndex: Int): Int {
    var left = fromIndex
    var right = toIndex - 1

    while (left <= right) {
        // ushr keeps the midpoint right even if left + right overflows Int.
        val mid = (left + right) ushr 1
        val midValue = this[mid]

        when {
            midValue < value -> left = mid + 1
            midValue > value -> right = mid - 1
            else -> return mid
        }
    }

    // Example: searching 6 in 2, 5, 9 ends with left 2 and returns -3.
    return -(left + 1)
}

/**
 * 返回包含pos位置的段的下标。
 */
internal fun SegmentedByteString.segmentIndex(pos: Int): Int {
    // Searching pos + 1 treats directory entries as exclusive end offsets; inv turns a miss into
    // its insertion point. Example: directory 3, 7 and pos 3 searches 4, misses with -2, and inv
    // gives segment 1.
    var i = directory.binarySearchInts(pos + 1, 0, segments.size)
    return if (i >= 0) i else i.inv()
}
