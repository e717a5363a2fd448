/*
 * Maps each response of the source flow to a confession banner or null, with parsing done while
 * collect runs.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.LiveConfessionBanner
import okhttp3.Response

class ConfessionBannerFlow(
    private val source: Flow<Response>,
) : Flow<LiveConfessionBanner?> {
    public override suspend fun collect(collector: FlowCollector<LiveConfessionBanner?>) {
        source.collect(ConfessionBannerCollector(collector))
    }
}
