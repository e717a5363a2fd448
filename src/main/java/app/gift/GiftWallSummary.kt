package app.gift

import app.decor.UserProfile

/**
 * Plain holder; receivedGiftCount is not checked against totalGiftCount here.
 */
class GiftWallSummary(
    val giftWalls: List<GiftComposite>,
    val userBean: UserProfile,
    val receivedGiftCount: Int,
    val totalGiftCount: Int
)
