/*
 * Builds wallet requests whose paths embed a category segment, sends them through SkyHttpClient,
 * and wraps the returned response flow in a typed flow that parses each response. Reads use GET,
 * while the withdraw posts a JSON body built from the account and amount.
 */
package app.lanravel.real.network.api

import app.net.request.FormParams
import app.image.WebUrlBuilder
import app.lanravel.real.network.request.JsonRequestParams
import billing.BillListResponse
import billing.ProductListResponse
import kotlinx.coroutines.flow.Flow
import net.eldatra.SkyHttpClient

object WalletApi {

    public suspend fun products(category: String): Flow<ProductListResponse> {
        val request = WebUrlBuilder.parsePath("/v1/wallets/" + category + "/products")
            .get()
        val flow = SkyHttpClient.request(request)
        return ProductsFlow(flow)
    }

    public suspend fun balance(category: String): Flow<Long> {
        val request = WebUrlBuilder.parsePath("/v1/wallets/" + category + "/balance")
            .get()
        val flow = SkyHttpClient.request(request)
        return BalanceFlow(flow)
    }

    public suspend fun defaultBalance(): Flow<Long> {
        // Same as balance with the literal category "key", giving GET /v1/wallets/key/balance.
        return balance("key")
    }

    public suspend fun bills(cursor: String?, category: String): Flow<BillListResponse> {
        val params = FormParams()
        // A null or empty cursor adds no cursor parameter; for example, cursor "" and category "a"
        // give a plain GET /v1/wallets/a/bills with no query.
        if (cursor != null && cursor.length != 0) {
            params.add("cursor", cursor)
        }
        val request = WebUrlBuilder.parsePath("/v1/wallets/" + category + "/bills")
            .setParams(params)
            .get()
        val flow = SkyHttpClient.request(request)
        return BillsFlow(flow)
    }

    public suspend fun alipayWithdrawV2(category: String, amount: Long, account: String): Flow<Unit> {
        val params = JsonRequestParams()
        params.put("account", account)
        params.put("amount", amount)
        val body = params.toJSONString()
        // The withdraw sits under the v2 prefix, while every other call here uses v1.
        val request = WebUrlBuilder.parsePath("/v2/wallets/" + category + "/alipay-withdraw")
            .postWithBody(body)
        val flow = SkyHttpClient.request(request)
        return AlipayWithdrawFlow(flow)
    }
}
