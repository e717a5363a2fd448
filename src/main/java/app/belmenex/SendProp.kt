package app.belmenex

/**
 * A request to send [quantity] of [prop] to each of [toUserUuids].
 */
class SendProp(
    val prop: GameProp,
    val toUserUuids: List<String>,
    val quantity: Int,
)
