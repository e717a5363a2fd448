package app.lanravel.real.ui.notify

import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.network.api.NotificationApi
import app.lanravel.real.network.api.QuestionApi
import lazyload.PageResult
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import app.decor.UserProfile
import app.chat.model.Message2
import message.MessageThread
import message.MessageThreadResponse
import app.gift.view.GiftSelectionEntry

class MessageThreadPageRepository {

    suspend fun getUnreadCount(): Flow<Long?> = flow {
        val questionCount = QuestionApi.getQuestionCount().single()
        currentCoroutineContext().ensureActive()

        // Any question count above zero short-circuits with a null value
        if (questionCount > 0) {
            emit(null)
            return@flow
        }

        val response = NotificationApi.getUnreadCount().single()
        emit(response?.questions)
    }

    suspend fun getNextPageData(
        cursor: String?
    ): Flow<PageResult<List<GiftSelectionEntry>>> {
        return MessageApi.getMessageThreads(cursor).map(::mapThreadPage)
    }

    suspend fun getUpdatePageData(
        fetchCount: Int
    ): Flow<PageResult<List<GiftSelectionEntry>>> {
        return MessageApi.getLatestMessageThreads(fetchCount).map(::mapThreadPage)
    }

    fun mergeThreads(
        oldPageComposite: PageResult<List<GiftSelectionEntry>>,
        oldList: List<GiftSelectionEntry>
    ): PageResult<List<GiftSelectionEntry>> {
        val combinedPageData = oldPageComposite.data.toMutableList()
        val updateIds = combinedPageData.associateBy(GiftSelectionEntry::uuid)
        val diffItems = mutableListOf<GiftSelectionEntry>()
        val combinedItems = mutableListOf<GiftSelectionEntry>()

        oldList.forEach { update ->
            val duplicateItem = updateIds[update.uuid]
            if (duplicateItem != null) {
                diffItems.add(duplicateItem)
                combinedItems.add(duplicateItem)
            } else {
                combinedItems.add(update)
            }
        }

        if (diffItems.isNotEmpty()) {
            combinedPageData.removeAll(diffItems)
        }
        if (combinedPageData.isNotEmpty()) {
            combinedItems.addAll(combinedPageData)
        }

        return PageResult(
            data = combinedItems,
            cursor = combinedItems.size.toString(),
            hasMore = oldPageComposite.hasMore
        )
    }

    fun appendPageData(
        pageComposite: PageResult<List<GiftSelectionEntry>>,
        oldList: List<GiftSelectionEntry>,
        hasMore: Boolean
    ): PageResult<List<GiftSelectionEntry>> {
        if (oldList.size <= pageComposite.data.size) {
            return pageComposite
        }

        val combinedPageData = pageComposite.data.toMutableList()
        combinedPageData.addAll(oldList)
        val combinedItemIds = mutableSetOf<String>()
        val mergedItems = mutableListOf<GiftSelectionEntry>()

        combinedPageData.forEach { item ->
            if (combinedItemIds.add(item.uuid)) {
                mergedItems.add(item)
            }
        }

        return PageResult(
            data = mergedItems,
            cursor = mergedItems.size.toString(),
            hasMore = hasMore
        )
    }

    private fun mapThreadPage(response: MessageThreadResponse): PageResult<List<GiftSelectionEntry>> {
        val threadMap = response.messageThreads.associateBy(MessageThread::uuid)
        val messageMap = response.messages.associateBy(Message2::uuid)
        val userMap = response.users.associateBy(UserProfile::uuid)

        val itemList = response.page.list
            .mapNotNull { threadMap[it] }
            .mapNotNull { thread ->
                val lastMessage = if (thread.lastMessageUuid.isNullOrEmpty()) {
                    null
                } else {
                    messageMap[thread.lastMessageUuid]
                }
                val fromUser = userMap[thread.userUuid]
                val toUser = userMap[thread.toUserUuid]
                if (fromUser == null || toUser == null) {
                    null
                } else {
                    GiftSelectionEntry(thread, fromUser, toUser, false, lastMessage)
                }
            }

        return PageResult(
            data = itemList,
            cursor = itemList.size.toString(),
            hasMore = response.page.hasMore
        )
    }
}
