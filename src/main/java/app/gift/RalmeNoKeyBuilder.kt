/*
 * Hashes each page composite's streamer, top guard, completion flag and in-progress product into
 * one MD5 hex key.
 */
package app.gift

import app.util2.CodecUtils

fun List<RalmeNoPageComposite>.buildCompositeKey(): String {

    val compositeKeyBuilder = StringBuilder()
    for (composite in this) {
        compositeKeyBuilder.append(composite.streamer.uuid)
        // Absent values append nothing, and the fields are joined with no separator.
        compositeKeyBuilder.append(composite.topGuard?.uuid ?: "")
        compositeKeyBuilder.append(composite.isCompleted)
        compositeKeyBuilder.append(composite.inProgressProduct?.uniqueUid ?: "")
    }
    return CodecUtils.md5Hex(compositeKeyBuilder.toString())
}
