/*
 * Remembers the last chosen category and gift uuids as a value, with equality and hashCode over
 * both nullable fields. Both fields are var, so changing one after storing the object in a
 * hash-based collection changes its hash.
 */
package live.gift.model

class GiftLastSelectModel(
    var lastSelectedCategoryUuid: String? = null, var lastSelectedGiftUuid: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftLastSelectModel) return false

        if (lastSelectedCategoryUuid != other.lastSelectedCategoryUuid) return false
        if (lastSelectedGiftUuid != other.lastSelectedGiftUuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastSelectedCategoryUuid?.hashCode() ?: 0
        result = 31 * result + (lastSelectedGiftUuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LiveGiftLastSelectModel(lastSelectedCategoryUuid=$lastSelectedCategoryUuid, lastSelectedGiftUuid=$lastSelectedGiftUuid)"
    }
}
