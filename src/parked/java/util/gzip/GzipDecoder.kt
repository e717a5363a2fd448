package util.gzip

import io.buffer.SocketUtil
import java.util.zip.GZIPInputStream

internal object GzipDecoder {
    fun decompress(compressed: ByteArray): String {
        if (compressed.isEmpty()) return ""
        var result = ""
        if (isGzip(compressed)) {
            try {
                result = GZIPInputStream(compressed.inputStream()).use { gzipIn ->
                    SocketUtil.buffered(SocketUtil.asSource(gzipIn)).readUtf8String()
                }
            } catch (e: Exception) {
                // Data that cannot be decompressed yields an empty string
            }
        } else {
            // Input without the gzip header is decoded as plain UTF-8 text.
            result = compressed.toString(Charsets.UTF_8)
        }

        return result
    }

    fun isGzip(bytes: ByteArray): Boolean {
        // Compares against the two gzip magic bytes 0x1F and 0x8B.
        return bytes[0] == 0x1F.toByte() && bytes[1] == 0x8B.toByte()
    }
}
