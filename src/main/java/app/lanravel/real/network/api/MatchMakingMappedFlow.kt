/*
 * Presents a flow of responses as a flow of matchmaking pages, one page per response.
 */
package app.lanravel.real.network.api

import app.priletec.PrileTecPageModel
import lazyload.PageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class MatchMakingMappedFlow(
    private val flow: Flow<Response>
) : Flow<PageResult<List<PrileTecPageModel>>> {
    override suspend fun collect(collector: FlowCollector<PageResult<List<PrileTecPageModel>>>) {
        // Upstream is collected only when this flow is collected, through a new mapping collector
        // each time.
        flow.collect(MatchMakingMappedCollector(collector))
    }
}
