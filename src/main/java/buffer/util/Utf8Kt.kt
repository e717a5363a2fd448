/*
 * Walks UTF-8 bytes to find how many UTF-16 chars come before a given code point, and converts hex
 * digit characters to values. The walk decodes one sequence at a time, stops with -1 on malformed
 * input or control characters met before the target, and counts four-byte code points as two
 * chars.
 */
package buffer.util

import okio.Buffer
import okio.ByteString

/**
 * Lower-case digits, so index n holds the char for value n from 0 to 15.
 */
internal val hexDigitChars =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

fun ByteArray.byteOffsetOfCodePoints(codePoints: Int): Int {
    return byteOffsetOfCodePointsChecked(codePoints)
}

/**
 * 十六进制字符转为数值。
 */
internal fun Char.hexValueOf(): Int {
    return hexDigitToInt(this)
}

/**
 * 返回第codePoints个代码点对应的UTF-16字符下标。
 * 遇到无效序列或控制字符时返回-1，代码点不足时返回字符总数。
 */
private fun ByteArray.byteOffsetOfCodePointsChecked(codePoints: Int): Int {
    // i counts UTF-16 chars produced so far, c counts code points decoded, byteIndex is the read
    // position.
    var i = 0
    var c = 0
    var byteIndex = 0

    while (byteIndex < this.size) {
        val c0 = this[byteIndex].toInt()

        when {
            c0 >= 0 -> {
                // The index is taken before the code point is counted, so asking for code point n
                // returns the char count in front of it, not after it.
                val codePointIndex = c++
                if (codePointIndex == codePoints) {
                    return i
                }

                if (c0 != '\n'.code && c0 != '\r'.code && (c0 < 0x20 || c0 in 0x7f..0x9f) || c0 == 0xfffd) {
                    return -1
                }
                i += if (c0 < 0x10000) 1 else 2
                byteIndex++

                while (byteIndex < this.size && this[byteIndex] >= 0) {
                    val c9 = this[byteIndex++].toInt()
                    val codePointIndex2 = c++
                    if (codePointIndex2 == codePoints) {
                        return i
                    }
                    if (c9 != '\n'.code && c9 != '\r'.code && (c9 < 0x20 || c9 in 0x7f..0x9f) || c9 == 0xfffd) {
                        return -1
                    }
                    i += if (c9 < 0x10000) 1 else 2
                }
            }
            // Top three bits 110 mark a two-byte sequence. Example: bytes 61 C3 A9 with codePoints
            // 1: the 61 gives i 1 and c 1, then C3 A9 decode to U+00E9, whose index 1 matches, so
            // 1 is returned; with codePoints 2 the loop ends and returns 2.
            c0 shr 5 == -2 -> {
                if (byteIndex + 1 >= this.size) {
                    // A cut-off or malformed sequence ends the walk: it still answers when the
                    // requested code point is exactly the one starting here, otherwise -1.
                    return if (c == codePoints) i else -1
                }

                val c1 = this[byteIndex + 1].toInt()
                if (c1 and 0xc0 != 0x80) {
                    return if (c == codePoints) i else -1
                }

                // Folds the lead and continuation payload bits into one value; below 0x80 it is an
                // overlong form and counts as malformed.
                val codePoint = (c0 shl 6) xor (c1 xor 0xf80)
                if (codePoint < 0x80) {
                    return if (c == codePoints) i else -1
                }

                val codePointIndex = c++
                if (codePointIndex == codePoints) {
                    return i
                }

                // Control characters other than line feed and carriage return stop the walk with
                // -1, but only when they lie before the requested code point.
                if (codePoint != 0x0a && codePoint != 0x0d
                    && (codePoint < 0x20 || codePoint in 0x7f..0x9f)
                    || codePoint == 0xfffd
                ) {
                    return -1
                }

                i += if (codePoint < 0x10000) 1 else 2
                byteIndex += 2
            }
            // Top four bits 1110 mark a three-byte sequence; overlong values below 0x800 and
            // surrogate values are malformed.
            c0 shr 4 == -2 -> {
                if (byteIndex + 2 >= this.size) {
                    return if (c == codePoints) i else -1
                }

                val c1 = this[byteIndex + 1].toInt()
                if (c1 and 0xc0 != 0x80) {
                    return if (c == codePoints) i else -1
                }

                val c2 = this[byteIndex + 2].toInt()
                if (c2 and 0xc0 != 0x80) {
                    return if (c == codePoints) i else -1
                }

                val codePoint = (c0 shl 12) xor (c2 xor 0xfffe1f80.toInt() xor (c1 shl 6))
                if (codePoint < 0x0800) {
                    return if (c == codePoints) i else -1
                }
                if (codePoint in 0xd800..0xdfff) {
                    return if (c == codePoints) i else -1
                }

                val codePointIndex = c++
                if (codePointIndex == codePoints) {
                    return i
                }

                if (codePoint != 0x0a && codePoint != 0x0d
                    && (codePoint < 0x20 || codePoint in 0x7f..0x9f)
                    || codePoint == 0xfffd
                ) {
                    return -1
                }

                i += if (codePoint < 0x10000) 1 else 2
                byteIndex += 3
            }
            // Top five bits 11110 mark a four-byte sequence; only values from 0x10000 to 0x10FFFF
            // are accepted, and each adds 2 to i as a surrogate pair.
            c0 shr 3 == -2 -> {
                if (byteIndex + 3 >= this.size) {
                    return if (c == codePoints) i else -1
                }

                val c1 = this[byteIndex + 1].toInt()
                if (c1 and 0xc0 != 0x80) {
                    return if (c == codePoints) i else -1
                }

                val c2 = this[byteIndex + 2].toInt()
                if (c2 and 0xc0 != 0x80) {
                    return if (c == codePoints) i else -1
                }

                val c3 = this[byteIndex + 3].toInt()
                if (c3 and 0xc0 != 0x80) {
                    return if (c == codePoints) i else -1
                }

                val codePoint =
                    (c0 shl 18) xor (c3 xor 0x381f80 xor (c2 shl 6) xor (c1 shl 12))
                if (codePoint > 0x10ffff) {
                    return if (c == codePoints) i else -1
                }
                if (codePoint in 0xd800..0xdfff) {
                    return if (c == codePoints) i else -1
                }
                if (codePoint < 0x10000) {
                    return if (c == codePoints) i else -1
                }

                val codePointIndex = c++
                if (codePointIndex == codePoints) {
                    return i
                }

                if (codePoint != 0x0a && codePoint != 0x0d
                    && (codePoint < 0x20 || codePoint in 0x7f..0x9f)
                    || codePoint == 0xfffd
                ) {
                    return -1
                }

                i += if (codePoint < 0x10000) 1 else 2
                byteIndex += 4
            }
            else -> return if (c == codePoints) i else -1
        }
    }

    // Fewer code points than requested: returns the total UTF-16 length.
    return i
}

internal fun ByteString.writeBytes(buffer: Buffer, offset: Int, byteCount: Int) {
    buffer.write(this, offset, byteCount)
}

/**
 * Example: 'B' gives 11 and '7' gives 7.
 */
internal fun hexDigitToInt(char: Char): Int {
    return when (char) {
        in '0'..'9' -> char - '0'
        in 'a'..'f' -> char - 'a' + 10
        in 'A'..'F' -> char - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $char")
    }
}
