/*
 * Bundles gift-wall composites with a user profile and received and total gift counts.
 */
package app.gift

import app.decor.UserProfile

class GiftWallSummary(
    val giftWalls: MutableList<GiftComposite>,
    val userBean: UserProfile,
    val receivedGiftCount: Int,
    val totalGiftCount: Int
)
