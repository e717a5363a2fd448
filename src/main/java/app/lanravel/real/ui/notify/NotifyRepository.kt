/*
 * Builds notification pages and a question count from two APIs. getPageData passes each
 * NotificationResponse through buildPage, which joins the page's uuid order with notifications,
 * unlock requests and users from that same response. observeQuestionCount queries the question
 * API, then the stats API, and emits one nullable value.
 */
package app.lanravel.real.ui.notify

import app.lanravel.real.network.api.NotificationApi
import app.lanravel.real.network.api.QuestionApi
import notification.NotificationResponse
import notification.QuestionStats
import notifyitem.NotifyItem
import notifyitem.NotifyDetail
import lazyload.PageResult
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single

class NotifyRepository {

    suspend fun getPageData(cursor: String?): Flow<PageResult<List<NotifyItem>>> {
        return NotificationApi.fetchNotifications("all", cursor).map {
            buildPage(it)
        }
    }

    private fun buildPage(data: NotificationResponse): PageResult<List<NotifyItem>> {
        val notifications = data.notifications.associateBy { it.uuid }
        val requests = data.unlockRequests.associateBy { it.uuid }
        val users = data.users.associateBy { it.uuid }
        val items = mutableListOf<NotifyItem>()

        // Entries lacking a notification, unlock request or sender are skipped, so a page may hold
        // fewer items than its uuid list.
        data.page.list.forEach { uuid ->
            val notification = notifications[uuid] ?: return@forEach
            val request = requests[notification.unlockRequestUuid] ?: return@forEach
            val user = users[notification.fromUserUuid] ?: return@forEach

            // 目标在 allowRequests 中的解锁请求单独展示
            val item = if (request.target in allowRequests) {
                NotifyItem.UnlockNotifyItem(NotifyDetail(notification, request, user))
            } else {
                NotifyItem.PlainNotifyItem(notification, user)
            }

            items.add(item)
        }

        // Cursor and hasMore pass through unchanged even when entries were skipped.
        return PageResult(items, data.page.cursor, data.page.hasMore)
    }

    fun observeQuestionCount(): Flow<Long?> = flow {
        // single() throws unless the flow emits exactly one value.
        val number: Int = QuestionApi.fetchQuestionCount().single()


        // Skips the stats request if the collector was cancelled in the meantime.
        currentCoroutineContext().ensureActive()

        val stats: QuestionStats? = NotificationApi.fetchStats().single()

        // number 大于 0 或没有统计数据时发出 null
        val value: Long? = when {
            // Example: number 0 with stats.questions 5 emits 5; number 3 emits null.
            number > 0 -> null
            stats != null -> stats.questions
            else -> null
        }
        emit(value)
    }

    companion object {
        val allowRequests = arrayOf("secret", "chat")
    }
}
