/*
 * Forwards each response downstream after buildPage converts it. The conversion runs in the
 * emitting coroutine, so its exceptions propagate out of emit.
 */
package app.lanravel.real.ui.recommend

import kotlinx.coroutines.flow.FlowCollector
import lazyload.PageResult
import recommend2.RecommendModel
import responses.RecommendResponse

/**
 * 接收 RecommendResponse，经 buildPage 映射为 PageResult<List<RecommendModel>> 后发射。
 */
class MappingCollector(
    private val collector: FlowCollector<PageResult<List<RecommendModel>>>,
    private val repository: RecommendRepository,
) : FlowCollector<RecommendResponse> {
    override suspend fun emit(value: RecommendResponse) = collector.emit(repository.buildPage(value))
}
