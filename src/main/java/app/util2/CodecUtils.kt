/*
 * Exposes the String and ByteArray digest, hex and Base64 extensions as static methods for Java
 * callers; each method only forwards its argument.
 */
package app.util2

/**
 * Static entry points to the digest and encoding helpers of DigestUtils.
 */
object CodecUtils {
    @JvmStatic
    fun md5Hex(text: String): String = text.md5Hex()

    @JvmStatic
    fun sha1Hex(text: String): String = text.sha1Hex()

    @JvmStatic
    fun sha1Hex(bytes: ByteArray): String = bytes.sha1Hex()

    @JvmStatic
    fun sha256Hex(text: String): String = text.sha256Hex()

    @JvmStatic
    fun sha256HexBytes(bytes: ByteArray): String = bytes.sha256Hex()

    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.toHex()

    @JvmStatic
    fun base64Encode(text: String): String = text.base64Encode()

    /**
     * Null-aware: two nulls compare equal, otherwise a.equals(b) decides.
     */
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}
