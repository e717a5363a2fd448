/*
 * Parses each upstream response into a BillListResponse and forwards it; if parseOrThrow throws,
 * the exception leaves emit and nothing reaches the downstream collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import billing.BillListResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class BillsCollector(
    private val collector: FlowCollector<BillListResponse>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val payload = ResponseParser.parseOrThrow(value, BillListResponse::class.java)
        collector.emit(payload)
    }
}
