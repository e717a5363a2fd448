/*
 * Holds a live gift ranking: the ranked user counts, streamer profile, a gift wall, gift
 * availability and the nullable own rank and sent count.
 */
package app.gift

import app.decor.UserProfile

class LiveGiftRankPage(
    val currentLiveUuid: String?,
    val users: List<UserCount>,
    val streamerUser: UserProfile,
    val giftWall: GiftComposite,
    val isGiftAvailable: Boolean,
    val selfRank: Int?,
    val selfSentCount: Int?
)
