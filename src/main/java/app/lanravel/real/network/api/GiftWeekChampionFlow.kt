/*
 * Wraps a response flow so that collecting it runs each response through
 * GiftWeekChampionCollector, which emits the this-week and last-week gift maps to the caller's
 * collector.
 */
package app.lanravel.real.network.api

import app.gift2.LiveWeeklyGiftModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GiftWeekChampionFlow(
    private val source: Flow<Response>
): Flow<Pair<Map<String, LiveWeeklyGiftModel>, Map<String, LiveWeeklyGiftModel>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Map<String, LiveWeeklyGiftModel>, Map<String, LiveWeeklyGiftModel>>>) {
        source.collect(GiftWeekChampionCollector(collector))
    }
}
