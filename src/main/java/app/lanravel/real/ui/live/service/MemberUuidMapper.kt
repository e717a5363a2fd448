/*
 * Returns a Gift's uuid as a CharSequence; its body is the same as MemberUuidJoiner's.
 */
package app.lanravel.real.ui.live.service

import app.gift.model.Gift

/**
 * Gift 到 UUID 的映射函数
 */
internal object MemberUuidMapper : (Gift) -> CharSequence {
    override fun invoke(gift: Gift): CharSequence = gift.uuid
}
