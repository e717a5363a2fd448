/*
 * Holds the user, category and gift uuids to select first, and carries them through an Android
 * Bundle. toBundle writes three fixed keys and fromBundle reads the same keys back, so the key
 * strings in both must stay in step. Equality and hashCode compare all three uuids, with null
 * equal to null.
 */
package live.gift.model

import android.os.Bundle

class GiftInitSelectModel(
    val defaultSelectUserUuid: String? = null,
    var defaultSelectCategoryUuid: String? = null,
    val defaultSelectGiftUuid: String? = null
) {

    companion object {
        fun toBundle(
            selectUserUuid: String?,
            selectCategoryUuid: String?,
            selectGiftUuid: String?,
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("live_gift_select_user", selectUserUuid)
            bundle.putString("live_gift_select_category", selectCategoryUuid)
            bundle.putString("live_gift_select_gift", selectGiftUuid)
            return bundle
        }

        /**
         * A null bundle or a missing key yields null for that field, so fromBundle(null) equals a
         * model built with all defaults.
         */
        fun fromBundle(bundle: Bundle?) = GiftInitSelectModel(
            bundle?.getString("live_gift_select_user"),
            bundle?.getString("live_gift_select_category"),
            bundle?.getString("live_gift_select_gift")
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftInitSelectModel) return false

        if (defaultSelectUserUuid != other.defaultSelectUserUuid) return false
        if (defaultSelectCategoryUuid != other.defaultSelectCategoryUuid) return false
        if (defaultSelectGiftUuid != other.defaultSelectGiftUuid) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three hashes in field order with multiplier 31, counting null as 0, over
        // the same fields equals checks.
        var result = defaultSelectUserUuid?.hashCode() ?: 0
        result = 31 * result + (defaultSelectCategoryUuid?.hashCode() ?: 0)
        result = 31 * result + (defaultSelectGiftUuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LiveGiftInitSelectModel(defaultSelectUserUuid=$defaultSelectUserUuid, defaultSelectCategoryUuid=$defaultSelectCategoryUuid, defaultSelectGiftUuid=$defaultSelectGiftUuid)"
    }


}
