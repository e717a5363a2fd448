/*
 * Fetches recommended users for a cursor and turns each response into a page of models that keeps
 * page order and pairs users with their questions.
 */
package app.lanravel.real.ui.recommend

import app.lanravel.real.network.api.DiscoveryApi
import kotlinx.coroutines.flow.Flow
import lazyload.PageResult
import recommend2.RecommendModel
import responses.RecommendResponse

class RecommendRepository {
    var isQuestionsRequiredError: Boolean = false

    /**
     * 请求推荐用户，并把每个响应映射为分页结果。
     */
    suspend fun fetchData(cursor: String?): Flow<PageResult<List<RecommendModel>>> {
        val raw = DiscoveryApi.fetchUsers(cursor)
        return MappedFlow(raw, this)
    }

    /**
     * For example, page.list [a, b, c] with users only for a and c yields models a then c. Unknown
     * question uuids are dropped, a user without a questionUuids entry gets null questions, and
     * cursor and hasMore come from the page.
     */
    fun buildPage(response: RecommendResponse): PageResult<List<RecommendModel>> {
        // 按 page.list 的顺序组装用户及其问题；找不到用户的 uuid 被跳过
        val usersMap = response.users.associateBy { it.uuid }
        val questionsMap = response.questions.associateBy { it.uuid }
        val questionsByUser = response.questionUuids
        val items = response.page.list
            .mapNotNull { uuid ->
                usersMap[uuid]?.let { user ->
                    RecommendModel(
                        user = user,
                        questions = questionsByUser[uuid]?.mapNotNull { questionsMap[it] }
                            ?.let { ArrayList(it) },
                    )
                }
            }
        return PageResult(items, response.page.cursor, response.page.hasMore)
    }
}
