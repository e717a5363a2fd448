/*
 * Collecting this flow pipes the upstream responses through a ProductsCollector, so the caller's
 * collector receives one ProductListResponse per response.
 */
package app.lanravel.real.network.api

import billing.ProductListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class ProductsFlow(
    private val flow: Flow<Response>,
) : Flow<ProductListResponse> {
    override suspend fun collect(collector: FlowCollector<ProductListResponse>) {
        flow.collect(ProductsCollector(collector))
    }
}
