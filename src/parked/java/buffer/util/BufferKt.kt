/*
 * Low-level helpers over the segmented Buffer: attaching a cursor, comparing bytes across segment
 * boundaries, reading a line up to a known newline index, and matching buffered bytes against an
 * Options trie. In select the segments form a ring through next, and the end of data is found by
 * coming back to head.
 */
package buffer.util

import io.buffer.Buffer
import io.buffer.Options
import io.buffer.Segment
import io.buffer.reset
import java.io.EOFException

val hexDigits = "0123456789abcdef".toByteArray()

/**
 * 将游标附加到当前缓冲区，并以读写模式使用。
 */
internal fun Buffer.attachCursor(unsafeCursor: Buffer.UnsafeCursor): Buffer.UnsafeCursor {
    // check throws IllegalStateException if the cursor returned by reset already points at a
    // buffer, so a cursor is attached to one buffer at a time.
    val cursor = unsafeCursor.reset()
    check(cursor.buffer == null) { "already attached to a buffer" }
    cursor.buffer = this
    cursor.readWrite = true
    return cursor
}

/**
 * 查找buffer剩余的和bytes数组的字节相同。
 * @param segment 开始检查的段。
 * @param segmentPos 段开始检查的位置　
 */
internal fun rangeEquals(
    segment: Segment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int
): Boolean {
    // Does not look for the end of data: the segments from segmentPos must hold at least
    // bytesLimit - bytesOffset bytes. An empty range returns true at once.
    var segment = segment
    var segmentPos = segmentPos
    var bytesOffset = bytesOffset

    var segmentLimit = segment.limit
    var segmentData = segment.data

    while (bytesOffset < bytesLimit) {
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (segmentData[segmentPos] != bytes[bytesOffset]) {
            return false
        }

        segmentPos++
        bytesOffset++
    }

    return true
}

/**
 * @throws EOFException 如果缓存区里面不足newline个字节。
 */
@Throws(EOFException::class)
internal fun Buffer.readUtf8Line(newline: Long): String {
    // newline must be the index of a line feed. Example: for the bytes a, b, CR, LF newline is 3
    // and byte 2 is CR, so "ab" is read and two bytes skipped; for a, b, LF newline is 2, "ab" is
    // read and one byte skipped.
    return if (newline > 0 && this[newline - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readUtf8(newline - 1L)
        skip(2L)
        result

    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = readUtf8(newline)
        skip(1L)
        result
    }
}

/**
 * 选择。
 * @param selectTruncated 是否可以返回截断匹配和前缀匹配。
 * @return [0..options.size]的下标,-1表示不匹配,-2表示数据被截断。
 */
internal fun Buffer.select(options: Options, selectTruncated: Boolean = false): Int {
    if (head == null) return if (selectTruncated) -2 else -1

    // 当前读取的段及其数据、位置和上限。
    var s: Segment? = head
    var data = s!!.data
    var pos = s.pos
    var limit = s.limit

    val trie = options.trie
    var result = -1
    var triePos = 0

    trieLoop@ while (true) {
        // A node holds a length n, then the option ending here or -1; n < 0 is a scan node of -n
        // bytes and one next pointer, n > 0 a select node of n bytes and n next pointers. A
        // pointer of 0 or more is a final option, a negative one is minus the next node's offset.
        val possiblePrefixMatch = trie[triePos++]
        val nextStep = trie[triePos++]
        if (nextStep != -1) {
            result = nextStep
        }
        // Checked after reading the node header, so an option ending exactly where the data ends
        // is still kept in result.
        if (s == null) {
            // 数据已读完，停在 trie 的某个节点上。
            break
        }

        val selection: Int
        if (possiblePrefixMatch < 0) {
            // 扫描：依次比较连续的若干字节。
            val possiblePrefixLimit = triePos + -1 * possiblePrefixMatch
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[triePos++]) return result // 没有匹配。
                val valueFound = triePos == possiblePrefixLimit
                if (pos == limit) {
                    s = s!!.next!!
                    pos = s.pos
                    data = s.data
                    limit = s.limit
                    // Back at head means the data ran out; if the scan still has bytes to match,
                    // the match is cut off.
                    if (s === head) {
                        if (!valueFound) break@trieLoop
                        s = null // 已回到head，缓冲区读完。
                    }
                }
                if (valueFound) {
                    selection = trie[triePos]
                    break
                }
            }

        } else {
            // 选择：在若干候选字节中查找当前字节。
            val byte = data[pos++].toInt() and 0xff
            val possiblePrefixLimit = triePos + possiblePrefixMatch
            while (true) {
                if (triePos == possiblePrefixLimit) return result // 没有匹配。
                if (byte == trie[triePos]) {
                    // Example: node 2, -1, 'a', 'b', 0, -10: byte 'b' picks -10, so the walk jumps
                    // to trie offset 10; byte 'a' picks final option 0.
                    selection = trie[triePos + possiblePrefixMatch] // 前缀匹配。
                    if (pos == limit) {
                        s = s!!.next!!
                        pos = s.pos
                        data = s.data
                        limit = s.limit
                        if (s === head) {
                            s = null // 已回到head，缓冲区读完。
                        }
                    }
                    break
                }
                triePos++
            }
        }

        if (selection >= 0) return selection // 已经是最终的匹配。
        triePos = -selection
    }

    // 数据不足，无法确定完整的匹配。
    if (selectTruncated) return -2
    // The last option recorded at a node on the path, or -1.
    return result // 返回找到的前缀匹配。
}
