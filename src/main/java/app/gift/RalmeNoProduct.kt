/*
 * Tracks one gift's required and received counts and derives completion, the remaining shortfall
 * and a string key from them.
 */
package app.gift

import app.gift.model.Gift
import kotlin.math.max

data class RalmeNoProduct(
    val gift: Gift,
    val requiredCount: Int,
    val receivedCount: Int
) {
    val isCompleted = receivedCount >= requiredCount

    /**
     * Clamped at 0 when over-received, so required 2 and received 5 gives 0.
     */
    val differentCount = max(requiredCount - receivedCount, 0)

    val uniqueUid = gift.uuid + "-" + requiredCount + "-" + receivedCount

}
