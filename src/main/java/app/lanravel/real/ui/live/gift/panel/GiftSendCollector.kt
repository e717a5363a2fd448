/*
 * Reacts to a successful gift send by choosing the panel's next step from the gift's type.
 */
package app.lanravel.real.ui.live.gift.panel

import app.lanravel.real.ui.live.service.LiveService
import live.gift.model.GiftSendModel
import kotlinx.coroutines.flow.FlowCollector

internal class GiftSendCollector(
    private val model: GiftSendModel,
    private val fragment: LiveGiftPanelFragment,
    private val count: Int
) : FlowCollector<Unit> {

    override suspend fun emit(it: Unit) {
        when {
            // Checked first, so these gift types only dismiss the panel even if they also allow
            // continuous clicks.
            model.gift.isTypeConfession() || model.gift.isTypeMagicBackground() -> {
                fragment.dismiss()
            }
            model.gift.allowContinuousClick() -> {
                LiveService.instance.streamingViewModel?.emitContinuousClickGift(model)
                fragment.dismiss()
            }
            else -> {
                // Other gifts keep the panel open: the count is reported, the wallet flow
                // recollected, the count reset.
                fragment.giftViewModel.emitGiftCountChanged(model.gift.uuid, count)
                fragment.collectWalletFlow()
                fragment.updateCount(1)
            }
        }
    }
}
