/*
 * Each collect runs source through a new CategoriesCollector, so one GiftCategoryList is emitted
 * per upstream response.
 */
package app.lanravel.real.network.api

import app.gift.model.GiftCategoryList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CategoriesFlow(
    private val source: Flow<Response>
) : Flow<GiftCategoryList> {
    override suspend fun collect(collector: FlowCollector<GiftCategoryList>) {
        source.collect(CategoriesCollector(collector))
    }
}
