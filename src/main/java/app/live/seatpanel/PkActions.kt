/*
 * Callbacks that drive a PK round on the seat panel: start, show, seat stream changes, end, finish
 * and reset.
 */
package app.live.seatpanel

import live.seat.model.Seat

interface PkActions {

    // 切换tab
    fun switchTab(tab: String)

    fun onStart()

    fun onShow()

    fun setOpponentRoom(isOpponentRoom: Boolean)

    fun onReset()

    fun onSeatStreamChanged(streamSeat: Seat.UserSeat)

    fun onEnd()

    fun onFinish()
}
