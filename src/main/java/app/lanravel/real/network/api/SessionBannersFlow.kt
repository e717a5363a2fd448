package app.lanravel.real.network.api

import banner.LiveSessionBanner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

// Maps every response of the upstream flow to its parsed body
internal class SessionBannersFlow(
    private val flow: Flow<Response>,
) : Flow<LiveSessionBanner> {
    override suspend fun collect(collector: FlowCollector<LiveSessionBanner>) {
        // Each upstream response reaches the downstream collector as one parsed LiveSessionBanner.
        flow.collect(SessionBannersMapCollector<LiveSessionBanner>(collector))
    }
}
