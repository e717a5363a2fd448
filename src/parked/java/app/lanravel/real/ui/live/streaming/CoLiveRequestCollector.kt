/*
 * Handles the success value of a co-live request flow. It hands the fragment's repository to the
 * co-live helper, clears the loading dialog and shows a requesting toast. It then picks a dialog
 * by live permission: the invite tab dialog for those allowed to manage co-live requests, the
 * viewer request page otherwise.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.R
import app.lanravel.real.ui.live.dialog.SolreRaCoLiveRequestPageDialog
import app.util.ToastUtils
import app.solvivex.LiveHostInviteTabDialog
import fg.LoadingDialogFragment
import app.support.FragmentUtils
import kotlinx.coroutines.flow.FlowCollector

/** Opens the manage dialog or the viewer request dialog, depending on the live permission. */
class CoLiveRequestCollector(
    private val fragment: LiveStreamingFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.coLiveHelper.attachRepository(fragment.repository)
        LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
        ToastUtils.showMessageRes(R.string.live_co_live_requesting)
        val livePermission = fragment.repository.livePermission
        // A permission that is still null falls through to the viewer dialog, the same as one
        // without management rights.
        if (livePermission != null && livePermission.canManageCoLiveRequests) {
            FragmentUtils.showDialog(
                LiveHostInviteTabDialog.newInstance(fragment.repository.liveUuid, 1),
                LiveHostInviteTabDialog::class.java,
                fragment.parentFragmentManager,
                false,
            )
        } else {
            FragmentUtils.showDialog(
                SolreRaCoLiveRequestPageDialog.newInstance(fragment.repository.liveUuid),
                SolreRaCoLiveRequestPageDialog::class.java,
                fragment.parentFragmentManager,
                false,
            )
        }
    }
}
