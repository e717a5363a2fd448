/*
 * Keeps one local record per sender and recipient pair counting a day's chat messages, and reports
 * SEND_CHAT_MESSAGE from those records. The first message of a day is reported at once with its
 * fresh record, later messages that day only raise the stored count, and a record from an earlier
 * day is reported with its final count and then replaced. reportPendingSendChats sends and deletes
 * all records not from today.
 */
package track

import analytics.TrackerImpl
import app.chat.model.SendChatEntity
import app.session.UserSession
import app.lanravel.real.database.sendchat.UserDatabase
import com.alibaba.fastjson.JSONObject
import coroutine.UiScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object SendChatTracker {

    // Serialises the read-modify-write of send chat records.
    private val sendChatMutex = Mutex()

    // 记录用户发送聊天消息
    fun recordSendChat(toUserUuid: String) {
        // Launches on UiScope and returns at once; the database work runs later on the IO
        // dispatcher.
        UiScope.launch {
            // The lock spans the whole lookup and write, so two sends to the same user cannot both
            // find no record and insert two.
            sendChatMutex.withLock { withContext(Dispatchers.IO) {
                // With no signed-in user nothing is recorded.
                val fromUserUuid = UserSession.getInstance().currentUser?.uuid ?: return@withContext
                val sendChatDao = UserDatabase.instance.sendChatDao()

                // 查询是否有记录
                var sendChatEntity =
                    sendChatDao.findByUsers(fromUserUuid, toUserUuid)

                if (sendChatEntity == null) {
                    // 没有记录 新建并上报数据
                    sendChatEntity = SendChatEntity.create(fromUserUuid, toUserUuid)
                    sendChatDao.insert(sendChatEntity)
                    // A new record is reported straight away, carrying the count it was created
                    // with.
                    SendChatTracker.trackSendChatMessage(sendChatEntity)
                } else {
                    if (sendChatEntity.isToday()) {
                        // 有记录 是当天的记录 累加次数
                        sendChatEntity.totalCount += 1
                        // The same entity is inserted again to store the raised count.
                        sendChatDao.insert(sendChatEntity)
                    } else {
                        // 有记录 不是当天的记录 上报数据
                        SendChatTracker.trackSendChatMessage(sendChatEntity)
                        sendChatDao.deleteByUuid(sendChatEntity.uuid)

                        // 有记录 不是当天的记录 新建记录
                        sendChatEntity = SendChatEntity.create(fromUserUuid, toUserUuid)
                        sendChatDao.insert(sendChatEntity)
                    }
                }
            } }
        }

    }

    fun reportPendingSendChats() {
        // Blocks the calling thread until done and does not take sendChatMutex.
        runBlocking {
            try {
                val sendChatDao = UserDatabase.instance.sendChatDao()
                val records = sendChatDao.findNotToday()

                // Records are deleted only after all of them were passed to tracking.
                if (records.isNotEmpty()) {
                    // Report each record
                    records.forEach { sendChatMessage ->
                        SendChatTracker.trackSendChatMessage(sendChatMessage)
                    }

                    // Delete uploaded records
                    sendChatDao.deleteByUuids(records.map { it.uuid })
                }
            } catch (e: Exception) {
                // Any failure is printed and swallowed, so the caller never sees it.
                e.printStackTrace()
            }
        }
    }

    // 上报发送聊天消息事件 SEND_CHAT_MESSAGE
    private fun trackSendChatMessage(sendChatEntity: SendChatEntity) {
        val tracker = TrackerImpl.getInstance()
        // The date and count come from the record as stored, not from the current day.
        val properties = JSONObject().apply {
            put("to_user_uuid", sendChatEntity.toUserUuid)
            put("from_user_uuid", sendChatEntity.fromUserUuid)
            put("context_date", sendChatEntity.date)
            put("total_count", sendChatEntity.totalCount)
        }
        tracker.track("SEND_CHAT_MESSAGE", properties)
    }

}
