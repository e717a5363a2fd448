package standin

import java.util.UUID

/**
 * Stand-in for WeChat Pay's merchant service: it opens the prepay order that the app hands to the
 * WeChat app, and it is what the server asks, at verification, whether that order was paid.
 * Nothing pays here: every order answers unpaid until a test's own call to [markPaid].
 */
object WeChatPayBilling {

    class Order(val outTradeNo: String, val productUuid: String, val userUuid: String)

    private val orders = LinkedHashMap<String, Order>()
    private val paid = HashSet<String>()

    /**
     * Opens an order and returns it with the signed parameters of the WeChat pay request.
     */
    @Synchronized
    fun createOrder(productUuid: String, userUuid: String): Pair<Order, Map<String, String>> {
        val order = Order(UUID.randomUUID().toString().replace("-", ""), productUuid, userUuid)
        orders[order.outTradeNo] = order
        val params = mapOf(
            "partner_id" to "stand-in",
            "prepay_id" to "wx" + order.outTradeNo,
            "nonce_str" to UUID.randomUUID().toString().replace("-", ""),
            "timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "sign" to "",
        )
        return order to params
    }

    @Synchronized
    fun order(outTradeNo: String): Order? = orders[outTradeNo]

    /**
     * Whether the order was paid; false for every order a test did not mark.
     */
    @Synchronized
    fun isPaid(outTradeNo: String): Boolean = outTradeNo in paid

    /**
     * For tests only: records the payment of an open order.
     */
    @Synchronized
    fun markPaid(outTradeNo: String) {
        check(outTradeNo in orders) { "no such order: $outTradeNo" }
        paid += outTradeNo
    }

    @Synchronized
    fun clear() {
        orders.clear()
        paid.clear()
    }
}
