/*
 * Models backpack entries as a sealed type: a counted gift with an expiry, or a free gift with
 * counts and a countdown. Each case passes its gift uuid and its mutable counters through md5Hex
 * to form uniqueUuid, so any count change gives a new key.
 */
package live.gift.model

import app.util2.md5Hex

sealed class BackpackItem(val backpackGift: app.gift.model.Gift) {

    abstract val uniqueUuid: String

    data class Gift(
        val gift: app.gift.model.Gift, var count: Long,
        val expireTimeMs: Long
    ) : BackpackItem(gift) {
        override val uniqueUuid: String
            get() = (gift.uuid + count).md5Hex()
    }

    data class FreeGift(
        val gift: app.gift.model.Gift, var currentCount: Int,
        var availableCount: Int, var period: Int, var endTimeStamp: Long,
    ) : BackpackItem(gift) {

        override val uniqueUuid: String
            get() = (gift.uuid + currentCount + availableCount + endTimeStamp).md5Hex()

        val hasRestFreeGift: Boolean
            get() = availableCount > 0

        fun getRestSecond() = (endTimeStamp - System.currentTimeMillis()) / 1000

        val countDownReceived: Boolean
            get() {
                val countDownSecond = period
                val restSecond = getRestSecond()
                // True when 0 to period seconds remain, e.g. period 60 with 30 seconds left; an
                // end time already passed gives false.
                return restSecond in 0..countDownSecond.toLong()
            }
    }
}
