/*
 * Turns a byte array into text. It gunzips the bytes first when they start with the gzip magic
 * bytes 0x1F 0x8B, and otherwise decodes them as UTF-8. Empty input, and gzip data that fails to
 * decompress, give an empty string.
 */
package util.gzip

import okio.buffer
import okio.source
import java.util.zip.GZIPInputStream

internal object GzipDecoder {
    fun decompress(compressed: ByteArray): String {
        if (compressed.isEmpty()) return ""
        var result = ""
        if (isGzip(compressed)) {
            try {
                result = GZIPInputStream(compressed.inputStream()).use { gzipIn ->
                    gzipIn.source().buffer().readUtf8()
                }
            } catch (e: Exception) {
                // Data that cannot be decompressed yields an empty string
            }
        } else {
            result = compressed.toString(Charsets.UTF_8)
        }

        return result
    }

    fun isGzip(bytes: ByteArray): Boolean {
        // Input shorter than two bytes is never treated as gzip.
        return bytes.size >= 2 && bytes[0] == 0x1F.toByte() && bytes[1] == 0x8B.toByte()
    }
}
