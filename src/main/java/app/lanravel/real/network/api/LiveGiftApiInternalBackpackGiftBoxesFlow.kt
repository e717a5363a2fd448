/*
 * Turns a flow of HTTP responses into lists of backpack gift boxes through a new
 * LiveGiftApiInternalBackpackGiftBoxesCollector on each collect.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.gift.model.BackpackItem
import okhttp3.Response

class LiveGiftApiInternalBackpackGiftBoxesFlow(private val source: Flow<Response>) : Flow<List<BackpackItem.Gift>> {
    override suspend fun collect(collector: FlowCollector<List<BackpackItem.Gift>>) = source.collect(LiveGiftApiInternalBackpackGiftBoxesCollector(collector))
}
