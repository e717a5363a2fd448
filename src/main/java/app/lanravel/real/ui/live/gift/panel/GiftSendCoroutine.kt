/*
 * Sends the selected gift through the network API; successes go to GiftSendCollector, and
 * ToastMessageLogger is the error callback.
 */
package app.lanravel.real.ui.live.gift.panel

import app.lanravel.real.network.api.LiveGiftApi
import app.flow.catchNetworkWithCallback
import live.gift.model.GiftSendModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class GiftSendCoroutine(
    private val model: GiftSendModel,
    private val fragment: LiveGiftPanelFragment,
    private val count: Int
) {

    internal suspend fun send() {
        val giftUuid = model.gift.uuid
        val users = model.toUserUuids
        // payMode is passed to both endpoints in the asset gift id position.
        val assetGiftId = model.gift.payMode
        // Gift boxes go through their own endpoint
        val flow = if (!model.gift.isTypeBox()) {
            LiveGiftApi.sendGift(
                fragment.streamingRepository.liveUuid,
                giftUuid,
                count,
                users,
                assetGiftId
            )
        } else {
            LiveGiftApi.sendGiftBox(
                fragment.streamingRepository.liveUuid,
                giftUuid,
                count,
                users,
                assetGiftId
            )
        }
        // flowOn moves only the upstream request onto Dispatchers.IO; collection, which touches
        // the fragment, stays in the caller's context.
        flow
            .flowOn(Dispatchers.IO)
            .catchNetworkWithCallback(ToastMessageLogger)
            .collect(GiftSendCollector(model, fragment, count))
    }
}
