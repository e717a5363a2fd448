package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Wallets (balance, bills, products, withdrawal) and WeChat Pay orders: an order is opened with
 * [WeChatPayBilling] and credits the wallet, or extends VIP, only once that service says it was
 * paid.
 */
object WalletRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    fun Call.balance(userUuid: String, category: String) =
        state.balances.getOrPut(userUuid) { HashMap() }.getOrDefault(category, 0L)

    /** Adds [delta] to the user's balance of [category] and writes the bill. */
    fun Call.book(userUuid: String, category: String, title: String, delta: Long) {
        state.balances.getOrPut(userUuid) { HashMap() }[category] = balance(userUuid, category) + delta
        state.bills.getOrPut("$userUuid/$category") { mutableListOf() } += JSONObject(mapOf(
            "uuid" to UUID.randomUUID().toString(),
            "title" to title,
            "delta" to delta,
            "create_time" to System.currentTimeMillis(),
        ))
    }

    private fun Call.product(uuid: String?) =
        state.products.firstOrNull { it["uuid"] == uuid } ?: throw ApiError(404, "商品不存在")

    override fun register(server: StandInServer) {
        server.get("/v1/wallets/{category}/balance", login = true) { call ->
            mapOf("balance" to call.balance(call.user().getString("uuid"), call.params.getValue("category")))
        }

        server.get("/v1/wallets/{category}/bills", login = true) { call ->
            val all = call.state.bills["${call.user().getString("uuid")}/${call.params["category"]}"].orEmpty().reversed()
            val offset = call.query("cursor")?.toIntOrNull() ?: 0
            val page = all.drop(offset).take(PAGE_SIZE)
            val hasMore = offset + page.size < all.size
            mapOf(
                "bill_uuids" to mapOf(
                    "list" to page.map { it["uuid"] },
                    "cursor" to if (hasMore) (offset + page.size).toString() else null,
                    "has_more" to hasMore,
                ),
                "bills" to page,
            )
        }

        server.get("/v1/wallets/{category}/products", login = true) { call ->
            mapOf("products" to call.state.products.filter { it["category"] == call.params["category"] })
        }

        server.post("/v2/wallets/{category}/alipay-withdraw", login = true) { call ->
            val me = call.user().getString("uuid")
            val category = call.params.getValue("category")
            val amount = call.json.getLongValue("amount")
            if (call.json.getString("account").isNullOrBlank()) throw ApiError(10, "请填写支付宝账号")
            if (amount <= 0) throw ApiError(10, "提现金额不正确")
            if (amount > call.balance(me, category)) throw ApiError(10, "余额不足")
            call.book(me, category, "支付宝提现", -amount)
            null
        }

        server.get("/v1/payment/weixin/vip-products", login = true) { call ->
            mapOf("products" to call.state.products.filter { it["category"] == "vip" })
        }

        server.post("/v1/payment/weixin/orders", login = true) { call ->
            val product = call.product(call.json.getString("product_uuid"))
            val (order, params) = WeChatPayBilling.createOrder(product.getString("uuid"), call.user().getString("uuid"))
            mapOf("out_trade_no" to order.outTradeNo, "api_params" to params)
        }

        server.post("/v1/payment/weixin/verifications", login = true) { call ->
            val user = call.user()
            val outTradeNo = call.json.getString("out_trade_no")
            val order = outTradeNo?.let { WeChatPayBilling.order(it) }
            if (order == null || order.userUuid != user["uuid"]) throw ApiError(404, "订单不存在")
            if (!WeChatPayBilling.isPaid(order.outTradeNo)) throw ApiError(10, "订单未支付")
            if (call.state.creditedOrders.add(order.outTradeNo)) {
                val product = call.product(order.productUuid)
                if (product["category"] == "vip") {
                    val months = product.getJSONObject("period")?.let {
                        it.getLongValue("value") * (if (it["unit"] == "year") 12 else 1)
                    } ?: 1
                    val from = maxOf(System.currentTimeMillis(), user.getLongValue("vip_expire_time"))
                    user["vip_expire_time"] = from + TimeUnit.DAYS.toMillis(30 * months)
                } else {
                    val quantity = product.getLongValue("quantity") + product.getLongValue("additional_quantity")
                    call.book(user.getString("uuid"), product.getString("category"), product.getString("name"), quantity)
                }
            }
            null
        }
    }
}
