/*
 * Function object that reads a UserSeat's giftBoxEnabledList, which may be null.
 */
package app.lanravel.real.ui.live.service

import live.seat.model.Seat.UserSeat

/**
 * UserSeat 到礼物盒启用列表的转换函数
 */
internal object GiftBoxEnabledSelector : (UserSeat) -> List<String>? {
    override fun invoke(userSeat: UserSeat): List<String>? = userSeat.giftBoxEnabledList
}
