/*
 * Emits one list holding backpack gift boxes followed by backpack gifts, taking the single value
 * of each API flow in turn.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import live.gift.model.BackpackItem

suspend fun FlowCollector<List<BackpackItem>>.collectGiftList() {
    val out = ArrayList<BackpackItem>()
    val boxes = LiveGiftApi.backpackGiftBoxes().single()
    if (boxes.isNotEmpty()) out.addAll(boxes)
    // Stops before the second request if the coroutine was cancelled after the first.
    kotlinx.coroutines.currentCoroutineContext().ensureActive()
    val gifts = LiveGiftApi.backpackGifts().single()
    if (gifts.isNotEmpty()) out.addAll(gifts)
    emit(out)
}
