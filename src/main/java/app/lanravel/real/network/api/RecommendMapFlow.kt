/*
 * Wraps a response flow so that collecting it yields one nullable recommended live per response,
 * through RecommendMapCollector.
 */
package app.lanravel.real.network.api

import live.model2.LiveComposite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class RecommendMapFlow(
    private val flow: Flow<Response>,
) : Flow<LiveComposite?> {
    override suspend fun collect(collector: FlowCollector<LiveComposite?>) {
        flow.collect(RecommendMapCollector(collector))
    }
}
