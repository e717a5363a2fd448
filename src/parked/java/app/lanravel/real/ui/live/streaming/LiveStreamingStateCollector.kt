/*
 * On a true state it revokes the live permission, then binds the room, seat and control panels to
 * the fragment's repository; a false state is ignored.
 */
package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.flow.FlowCollector
import liveroom2.LiveStreamViewModel

internal class LiveStreamingStateCollector(
    private val viewModel: LiveStreamViewModel,
    private val fragment: LiveStreamingFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            return
        }

        viewModel.revokeLivePermission()
        fragment.liveRoomPanel.bindLiveRoom(fragment.repository)
        fragment.bindSeatsAndViewers()
        fragment.seatPanel.bindSeatStates(fragment.repository)
        // The request count is the view model's current value at this emission, narrowed with
        // toInt.
        fragment.controlPanel.bindControlState(
            fragment.repository,
            viewModel.coLiveRequestNewCount.value.toInt()
        )
    }
}
