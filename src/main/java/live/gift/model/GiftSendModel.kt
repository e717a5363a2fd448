/*
 * Describes one send request, made of a gift, the target user uuids and a quantity, with value
 * equality over all three fields. The uuid list compares in order, so the same users in another
 * order count as a different request.
 */
package live.gift.model

import app.gift.model.Gift

class GiftSendModel(val gift: Gift, val toUserUuids: List<String>, val quantity: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftSendModel) return false

        if (gift != other.gift) return false
        if (toUserUuids != other.toUserUuids) return false
        if (quantity != other.quantity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = gift.hashCode()
        result = 31 * result + toUserUuids.hashCode()
        result = 31 * result + quantity
        return result
    }

    override fun toString(): String {
        return "LiveSendModel(gift=$gift, toUserUuids=$toUserUuids, quantity=$quantity)"
    }
}
