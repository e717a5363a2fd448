/*
 * Holds one weekly gift entry, with a key derived from giftUuid and type.
 */
package app.gift2

import app.decor.UserProfile
import app.util2.CodecUtils

data class LiveWeeklyGiftModel(
    val giftUuid: String,
    val type: String,
    val contributionUser: UserProfile?,
    val streamerUser: UserProfile?,
    val descImageUuid: String?,
    val detailActionUrl: String?,
) {
    /**
     * Recomputed on every read by passing giftUuid concatenated with type to CodecUtils.md5Hex.
     */
    val uniqueUuid: String
        get() = CodecUtils.md5Hex(giftUuid + type)
}
