/*
 * Handles gift panel requests from a flow. Every emission, null or not, first passes null to the
 * controller's emitOpenExtra. A non-null request with showGiftPanel set then opens a
 * non-cancelable LiveGiftPanelFragment on the parent fragment manager, unless one is already
 * showing.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import fragmentutil.DialogHelper
import kotlinx.coroutines.flow.FlowCollector
import livemodel.GiftPanelRequest
import liveextra.OpenExtraController

internal class GiftPanelCollector(
    private val stateController: OpenExtraController,
    private val fragment: LiveStreamingFragment
) : FlowCollector<GiftPanelRequest?> {

    override suspend fun emit(info: GiftPanelRequest?) {
        handlePanelState(info)
    }

    private suspend fun handlePanelState(info: GiftPanelRequest?) {
        // This runs before the early return, so null and hidden requests also reset it.
        stateController.emitOpenExtra(null)

        if (info == null || info.showGiftPanel.not()) return

        val fm = fragment.parentFragmentManager

        // The showing check stops repeated requests from stacking a second panel.
        if (!DialogHelper.isDialogShowing(
                LiveGiftPanelFragment::class.java,
                fm
            )
        ) {
            DialogHelper.showDialog(
                LiveGiftPanelFragment.newInstance(
                    category = info.giftCategory,
                    selectedGiftUuid = info.selectedGiftUuid,
                ),
                LiveGiftPanelFragment::class.java,
                fragment.parentFragmentManager,
                cancelable = false
            )
        }
    }
}
