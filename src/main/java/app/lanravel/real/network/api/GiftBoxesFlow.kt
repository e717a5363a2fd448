/*
 * Each collect runs source through a new GiftBoxesCollector, turning every response into one
 * emitted list of box gifts.
 */
package app.lanravel.real.network.api

import app.gift.model.Gift
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GiftBoxesFlow(
    private val source: Flow<Response>
) : Flow<List<Gift>> {
    override suspend fun collect(collector: FlowCollector<List<Gift>>) {
        source.collect(GiftBoxesCollector(collector))
    }
}
