package app.lanravel.real.network.api

import api.ResponseParser
import banner.LiveSessionBanner
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class SessionBannersMapCollector<T>(
    private val collector: FlowCollector<LiveSessionBanner>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // The body is parsed as LiveSessionBanner, and one event is emitted per response, after
        // parsing returns.
        collector.emit(
            value = ResponseParser.instance.parse(
                response = value,
                type = LiveSessionBanner::class.java,
            ),
        )
    }
}
