/*
 * Converts a response into an optional confession banner. A banner is emitted only when data is
 * present, time remains before expiry, and both sender and receiver appear among the returned
 * users; every other case emits null.
 */
package app.lanravel.real.network.api

import android.os.SystemClock
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import live.LiveConfessionResponse
import live.LiveConfessionBanner
import okhttp3.Response

class ConfessionBannerCollector(
    private val collector: FlowCollector<LiveConfessionBanner?>,
) : FlowCollector<Response> {
    public override suspend fun emit(value: Response) {
        val response =
            ResponseParser.instance.parseEnvelope<LiveConfessionResponse>(
                value,
                LiveConfessionResponse::class.java)

        val banner = if (response.data == null) {
            null
        } else if ((response.data.item.expireTime - response.serverTime) / 1000 <= 0) {
            null
        } else {
            // find takes the first user with a matching uuid, so duplicate entries resolve to the
            // earliest.
            val fromUser = response.data.users.find { it.uuid == response.data.item.userUuid }
            if (fromUser == null) {
                null
            } else {
                val toUser = response.data.users.find { it.uuid == response.data.item.toUserUuid }
                if (toUser == null) {
                    null
                } else {
                    // Expiry is rebased onto uptimeMillis, so 2500 ms remaining becomes now plus
                    // 2000.
                    LiveConfessionBanner(
                        user = fromUser,
                        toUser = toUser,
                        value = response.data.item.value,
                        actionUrl = response.data.detailActionUrl,
                        // remaining lifetime is truncated to whole seconds
                        expireSystemUptimeMs = SystemClock.uptimeMillis() + (response.data.item.expireTime - response.serverTime) / 1000 * 1000,
                    )
                }
            }
        }
        collector.emit(banner)
    }
}
