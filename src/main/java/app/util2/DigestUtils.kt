/*
 * Hashes UTF-8 text or raw bytes with MD5, SHA-1 or SHA-256 and renders the digest as lowercase
 * hex; digest2 does the hashing and toHex the formatting.
 */
package app.util2

import android.util.Base64
import java.security.MessageDigest
import kotlin.text.Charsets.UTF_8

/**
 * A new MessageDigest per call means no digest state is shared between calls.
 */
private fun digest2(data: ByteArray, algorithm: String): ByteArray {
    val messageDigest = MessageDigest.getInstance(algorithm)
    return messageDigest.digest(data)
}

/**
 * The default flags give URL-safe output with no padding or line breaks, so "hi" becomes "aGk"
 * rather than "aGk=".
 */
fun String.base64Encode(flags: Int = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP): String {
    return Base64.encodeToString(this.toByteArray(UTF_8), flags)
}

fun ByteArray.toHex(): String {
    val stringBuilder = StringBuilder()
    for (b in this) {
        // Masking with 0xff drops sign extension: byte -1 gives "ff", and byte 10 gives "a", which
        // the branch below pads to "0a".
        val hex = Integer.toHexString(b.toInt() and 0xff)
        if (hex.length == 1) {
            stringBuilder.append("0").append(hex)
        } else {
            stringBuilder.append(hex)
        }
    }
    return stringBuilder.toString()
}

fun String.md5Hex(): String {
    return digest2(this.toByteArray(UTF_8), "md5").toHex()
}

fun String.sha1Hex(): String {
    return digest2(this.toByteArray(UTF_8), "sha-1").toHex()
}

fun ByteArray.sha1Hex(): String {
    return digest2(this, "sha-1").toHex()
}

fun String.sha256Hex(): String {
    return digest2(this.toByteArray(UTF_8), "sha-256").toHex()
}

fun ByteArray.sha256Hex(): String {
    return digest2(this, "sha-256").toHex()
}
