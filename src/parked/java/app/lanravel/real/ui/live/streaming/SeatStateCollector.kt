/*
 * Turns each non-null co-live invite into a dialog. The invite is cleared from the view model, and
 * if the current user is not in a seat, any existing CoLiveInviteDialog is dismissed and a new one
 * is shown for this invite.
 */
package app.lanravel.real.ui.live.streaming

import livedialog.CoLiveInviteDialog
import app.richtext.LiveEvent.CoLiveInvite
import fragmentutil.DialogHelper
import kotlinx.coroutines.flow.FlowCollector
import liveroom.LiveRoomViewModel

internal class SeatStateCollector(
    private val viewModel: LiveRoomViewModel,
    private val fragment: LiveStreamingFragment
) : FlowCollector<CoLiveInvite?> {

    override suspend fun emit(value: CoLiveInvite?) {
        onSeatUpdate(value)
    }

    private suspend fun onSeatUpdate(info: CoLiveInvite?) {
        info?.let {
            // The invite is cleared before the seat check, so it is consumed even when no dialog
            // appears.
            viewModel.clearCoLiveInvite()
            if (fragment.repository.isCurrentUserInSeat().not()) {
                DialogHelper.dismissDialogByTag(
                    CoLiveInviteDialog::class.java,
                    fragment.parentFragmentManager
                )

                DialogHelper.showDialog(
                    CoLiveInviteDialog.newInstance(it),
                    CoLiveInviteDialog::class.java,
                    fragment.parentFragmentManager,
                    false
                )
            }
        }
    }
}
