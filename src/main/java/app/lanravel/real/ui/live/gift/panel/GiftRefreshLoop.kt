/*
 * Sends the same gift through the fragment once for each value that the timer flow yields, with 0
 * and 250 as its arguments.
 */
package app.lanravel.real.ui.live.gift.panel

import live.gift.model.GiftSendModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.bitmap.flow.TimerFlows

internal class GiftRefreshLoop(
    private val fragment: LiveGiftPanelFragment,
    private val gift: GiftSendModel,
) {
    suspend fun run() {
        TimerFlows.periodicFlow(0L, 250L)
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .collect {
                fragment.sendGift(gift)
            }
    }
}
