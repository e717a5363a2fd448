/*
 * Wraps a response flow so that each response passes through QueryFreeGiftCollector, which emits
 * one free gift or null downstream.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.gift.model.BackpackItem
import okhttp3.Response

class QueryFreeGiftFlow(private val upstream: Flow<Response>) : Flow<BackpackItem.FreeGift?> {
  
    override suspend fun collect(collector: FlowCollector<BackpackItem.FreeGift?>) {
        upstream.collect(QueryFreeGiftCollector(collector))
    }

}
