/*
 * Carries whether to show the gift panel, with optional category and preselected gift.
 */
package live.model2

data class LiveOpenExtra(
    val showGiftPanel: Boolean,
    val giftCategory: String? = null,
    val selectedGiftUuid: String? = null,
)
