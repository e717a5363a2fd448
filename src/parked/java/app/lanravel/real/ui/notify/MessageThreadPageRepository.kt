package app.lanravel.real.ui.notify

import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.network.api.NotificationApi
import app.lanravel.real.network.api.QuestionApi
import page.PageComposite
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import user.LiveUser
import message.Message
import message.MessageThread
import message.MessageThreadsResponse
import messagethread.MessageThreadItem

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
        cursor: String
    ): Flow<PageComposite<List<MessageThreadItem>>> {
        return MessageApi.getMessageThreads(cursor).map(::mapThreadPage)
    }

    suspend fun getUpdatePageData(
        fetchCount: Int
    ): Flow<PageComposite<List<MessageThreadItem>>> {
        return MessageApi.getLatestMessageThreads(fetchCount).map(::mapThreadPage)
    }

    fun mergeThreads(
        oldPageComposite: PageComposite<List<MessageThreadItem>>,
        oldList: List<MessageThreadItem>
    ): PageComposite<List<MessageThreadItem>> {
        val combinedPageData = oldPageComposite.data.toMutableList()
        val updateIds = combinedPageData.associateBy(MessageThreadItem::id)
        val diffItems = mutableListOf<MessageThreadItem>()
        val combinedItems = mutableListOf<MessageThreadItem>()

        oldList.forEach { update ->
            val duplicateItem = updateIds[update.id]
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

        return PageComposite(
            data = combinedItems,
            vKey = combinedItems.size.toString(),
            hasMore = oldPageComposite.hasMore
        )
    }

    fun appendPageData(
        pageComposite: PageComposite<List<MessageThreadItem>>,
        oldList: List<MessageThreadItem>,
        hasMore: Boolean
    ): PageComposite<List<MessageThreadItem>> {
        if (oldList.size <= pageComposite.data.size) {
            return pageComposite
        }

        val combinedPageData = pageComposite.data.toMutableList()
        combinedPageData.addAll(oldList)
        val combinedItemIds = mutableSetOf<String>()
        val mergedItems = mutableListOf<MessageThreadItem>()

        combinedPageData.forEach { item ->
            if (combinedItemIds.add(item.id)) {
                mergedItems.add(item)
            }
        }

        return PageComposite(
            data = mergedItems,
            vKey = mergedItems.size.toString(),
            hasMore = hasMore
        )
    }

    private fun mapThreadPage(response: MessageThreadsResponse): PageComposite<List<MessageThreadItem>> {
        val threadMap = response.messageThreads.associateBy(MessageThread::uuid)
        val messageMap = response.messages.associateBy(Message::uuid)
        val userMap = response.users.associateBy(LiveUser::uuid)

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
                    MessageThreadItem(
                        messageThread = thread,
                        fromUser = fromUser,
                        toUser = toUser,
                        lastMessage = lastMessage
                    )
                }
            }

        return PageComposite(
            data = itemList,
            vKey = itemList.size.toString(),
            hasMore = response.page.hasMore
        )
    }
}
