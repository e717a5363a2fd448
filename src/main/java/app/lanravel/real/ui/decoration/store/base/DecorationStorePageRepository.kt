/*
 * Loads one store page of decorations for a type and joins each listed product with its decoration
 * into composites. fetchData maps each API response into a PageResult and may set the selection,
 * which setupSelectedComposite can replace from outside.
 */
package app.lanravel.real.ui.decoration.store.base

import app.lanravel.real.network.api.DecorationApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lazyload.PageResult
import app.store.model.ProductComposite

class DecorationStorePageRepository(_type: String) {
    private val type: String = _type

    var selectedComposite: ProductComposite? = null
        private set

    suspend fun fetchData(
        cursor: String?,
        isRest: Boolean
    ): Flow<PageResult<List<ProductComposite>>> =
        DecorationApi.storeDecorations(type, cursor).map { response ->
            val productMap = response.products.associateBy { it.uuid }
            // Expire times from records are written onto matching decorations before composites
            // are built, so composites see them; records with unknown uuids are skipped.
            val decorationMap = response.decorations.associateBy { it.uuid }
            response.records.forEach { record ->
                decorationMap[record.decorationUuid]?.apply { internalExpireTime = record.expireTime }
            }

            // Page order is kept, but an id whose product or decoration is missing is dropped, so
            // a page may hold fewer composites than listed ids.
            val composites = response.page.list.mapNotNull { productUuid ->
                productMap[productUuid]?.let { product ->
                    decorationMap[product.decorationUuid]?.let { decoration ->
                        ProductComposite(product, decoration)
                    }
                }
            }

            // Preselect the first entry when nothing has been chosen yet
            if (isRest && selectedComposite == null) {
                // An empty page leaves this null, so the next isRest fetch tries again.
                selectedComposite = composites.firstOrNull()
            }

            PageResult(
                composites,
                response.page.cursor,
                response.page.hasMore
            )
        }

    fun setupSelectedComposite(composite: ProductComposite?) {
        selectedComposite = composite
    }
}
