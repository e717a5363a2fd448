/*
 * Function object that returns a Gift's uuid as a CharSequence.
 */
package app.lanravel.real.ui.live.service

import app.gift.model.Gift

/**
 * Gift 的 UUID 拼接函数
 */
internal object MemberUuidJoiner : (Gift) -> CharSequence {
    override fun invoke(gift: Gift): CharSequence = gift.uuid
}
