/*
 * Parses each upstream Response as a GiftCategoryList via the shared ResponseParser and emits it
 * unchanged to the wrapped collector.
 */
package app.lanravel.real.network.api

import app.gift.model.GiftCategoryList
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CategoriesCollector(
    private val collector: FlowCollector<GiftCategoryList>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        collector.emit(api.ResponseParser.instance.parseOrThrow(value, GiftCategoryList::class.java))
    }
}
