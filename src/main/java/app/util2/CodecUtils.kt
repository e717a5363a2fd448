package app.util2

/**
 * The digest, encoding and comparison helpers of this package, for callers that go through the
 * object.
 */
object CodecUtils {

    @JvmStatic
    fun areEqual(a: String?, b: String?): Boolean = a.areEqual(b)

    @JvmStatic
    fun base64Encode(text: String): String = text.base64Encode()

    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.toHex()

    @JvmStatic
    fun md5Hex(text: String): String = text.md5Hex()

    @JvmStatic
    fun sha1Hex(text: String): String = text.sha1Hex()

    @JvmStatic
    fun sha1Hex(bytes: ByteArray): String = bytes.sha1Hex()

    @JvmStatic
    fun sha256Hex(text: String): String = text.sha256Hex()

    @JvmStatic
    fun sha256Hex(bytes: ByteArray): String = bytes.sha256Hex()
}
