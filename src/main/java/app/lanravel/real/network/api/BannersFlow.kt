/*
 * Wraps a response flow so that collecting it collects the source and passes each response to a
 * BannersCollector, yielding one banner list per response.
 */
package app.lanravel.real.network.api

import app.banner.Banner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

fun Flow<Response>.bannersFlow(): Flow<List<Banner>> {
    return BannersFlow(this)
}

private class BannersFlow(private val flow: Flow<Response>) : Flow<List<Banner>> {

    override suspend fun collect(collector: FlowCollector<List<Banner>>) {
        flow.collect(BannersCollector(collector))
    }
}
