/*
 * Parses each upstream response into a ProductListResponse and forwards it downstream; an
 * exception from parseOrThrow propagates out of emit, so that response emits nothing.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import billing.ProductListResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class ProductsCollector(
    private val collector: FlowCollector<ProductListResponse>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val payload = ResponseParser.parseOrThrow(value, ProductListResponse::class.java)
        collector.emit(payload)
    }
}
