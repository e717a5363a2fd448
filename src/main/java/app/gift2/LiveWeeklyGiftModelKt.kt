/*
 * Concatenates each entry's gift uuid, user uuids, action URL and image uuid into one key, in the
 * map's key order.
 */
package app.gift2

fun Map<String, LiveWeeklyGiftModel>.toGiftKey(): String {
    val builder = StringBuilder()
    keys.forEach {
        // Skips null values, and each missing optional field adds "E" instead.
        val value = get(it) ?: return@forEach
        builder
            .append(value.giftUuid)
            .append(value.contributionUser?.uuid ?: "E")
            .append(value.streamerUser?.uuid ?: "E")
            .append(value.detailActionUrl ?: "E")
            .append(value.descImageUuid ?: "E")
    }
    return builder.toString()
}
