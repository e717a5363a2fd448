/*
 * Wraps three payment HTTP endpoints as suspend functions that return Flows. Each builds a path
 * with WebUrlBuilder, sends it through SkyHttpClient and maps every response through
 * ResponseParser into a typed value. The functions share no state.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import order.OrderResult
import api.ResponseParser
import billing.ProductItem
import billing.ProductListResponse
import app.image.WebUrlBuilder

/**
 * 支付 API：
 * - 微信支付
 */
object PaymentApi {

    /**
     * 获取 VIP 商品列表（只保留 type="vip" 的商品）
     */
    suspend fun vipProducts(): Flow<List<ProductItem>> {
        val b = WebUrlBuilder.parsePath(
            "/v1/payment/weixin/vip-products"
        )
        // The response is parsed as ProductListResponse and its products are kept only when type
        // equals "vip" exactly, so "VIP" is dropped. If nothing matches, the list is empty.
        return SkyHttpClient.request(b.get()).map { resp ->
            ResponseParser.parse(resp, ProductListResponse::class.java).products.filter { it.type == "vip" }
        }
    }

    /**
     * 创建微信支付订单，extra 为空时不提交
     */
    suspend fun weixinCreateOrder(productUuid: String,  extra: String?): Flow<OrderResult> {
        val b = WebUrlBuilder.parsePath(
            "/v1/payment/weixin/orders"
        )
        val m = JsonRequestParams()
        m.put("product_uuid", productUuid)
        // Both null and "" skip this key, so the body then carries only product_uuid.
        if (!extra.isNullOrEmpty()) {
            m.put("extra", extra)
        }
        return SkyHttpClient.request(b.postWithBody(m.toJSONString())).map { resp ->
            ResponseParser.parse(resp, OrderResult::class.java)
        }
    }

    /**
     * 微信支付结果验证
     */
    suspend fun weixinCompleteOrder(outTradeNo: String): Flow<Unit> {
        val b = WebUrlBuilder.parsePath(
            "/v1/payment/weixin/verifications"
        )
        val m = JsonRequestParams()
        m.put("out_trade_no", outTradeNo)
        // parseEnvelope is given Unit, so the Flow emits Unit for each response.
        return SkyHttpClient.request(b.postWithBody(m.toJSONString())).map { resp ->
            ResponseParser.parseEnvelope(resp, Unit::class.java)
        }
    }


}
