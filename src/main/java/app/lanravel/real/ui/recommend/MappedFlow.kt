/*
 * Maps source responses to page results lazily. Each collect call collects the source afresh
 * through a new MappingCollector, which uses the repository's buildPage.
 */
package app.lanravel.real.ui.recommend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lazyload.PageResult
import recommend2.RecommendModel
import responses.RecommendResponse

/**
 * 把源 Flow 中的每个 RecommendResponse 映射为 PageResult<List<RecommendModel>>。
 */
class MappedFlow(
    private val flow: Flow<RecommendResponse>,
    private val repository: RecommendRepository,
) : Flow<PageResult<List<RecommendModel>>> {

    override suspend fun collect(collector: FlowCollector<PageResult<List<RecommendModel>>>) {
        flow.collect(MappingCollector(collector, repository))
    }
}
